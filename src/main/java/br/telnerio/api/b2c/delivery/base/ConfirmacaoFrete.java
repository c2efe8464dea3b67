/*
 * Empty base for a carrier's confirmation result, such as ShipmentCartReturn.
 */
package br.telnerio.api.b2c.delivery.base;

public class ConfirmacaoFrete {
}
