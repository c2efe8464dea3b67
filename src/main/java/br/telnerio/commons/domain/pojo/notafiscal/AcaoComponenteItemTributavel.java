package br.telnerio.commons.domain.pojo.notafiscal;

/**
 * Ação sobre um componente tributável de um item (campo da tela a ligar ou desligar).
 */
public class AcaoComponenteItemTributavel {
}
