/*
 * The unipaf Cliente with nothing added, used by RequestEntidade.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import unipaf.pojo.Cliente;

public class ClienteREST extends Cliente {
}
