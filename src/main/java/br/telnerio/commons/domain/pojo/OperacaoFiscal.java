package br.telnerio.commons.domain.pojo;

/**
 * Operação fiscal (propriedade 372): os mesmos parâmetros de uma natureza de operação, na sua
 * tabela.
 */
public class OperacaoFiscal extends NaturezaOperacao {
}
