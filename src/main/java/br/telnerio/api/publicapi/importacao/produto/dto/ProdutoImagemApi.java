package br.telnerio.api.publicapi.importacao.produto.dto;

import java.io.Serializable;

/**
 * Imagem do produto, retornada na leitura; esta API
 * não grava nenhuma, e a leitura não traz nenhuma.
 */
public class ProdutoImagemApi implements Serializable {
}
