package br.telnerio.api.publicapi.importacao.produto.dto;

import java.io.Serializable;

/**
 * Tributação do produto num estado, retornada na leitura; esta API
 * não grava nenhuma, e a leitura não traz nenhuma.
 */
public class ProdutoTributacaoEstadoApi implements Serializable {
}
