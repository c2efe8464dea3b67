package br.telnerio.commons.domain.pojo;

/**
 * Benefício fiscal a que um produto se refere, achado pelo código.
 */
public class BeneficioFiscal extends AbstractPojo {
}
