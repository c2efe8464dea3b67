package br.telnerio.commons.domain.pojo.enuns;

/**
 * Finalidade de emissão da NF-e (normal, complementar, ajuste, devolução).
 */
public enum FinalidadeEmissaoNfeCFOP {
    NORMAL
}
