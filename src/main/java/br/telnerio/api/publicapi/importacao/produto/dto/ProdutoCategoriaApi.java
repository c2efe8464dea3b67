package br.telnerio.api.publicapi.importacao.produto.dto;

import java.io.Serializable;

/**
 * Categoria do produto no e-commerce, retornada na leitura; esta API
 * não grava nenhuma, e a leitura não traz nenhuma.
 */
public class ProdutoCategoriaApi implements Serializable {
}
