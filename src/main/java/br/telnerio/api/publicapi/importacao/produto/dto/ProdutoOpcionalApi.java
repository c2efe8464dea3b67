package br.telnerio.api.publicapi.importacao.produto.dto;

import java.io.Serializable;

/**
 * Opcional do produto no Gourmet, retornado na leitura; esta API não grava
 * nenhum, e a leitura não traz nenhum.
 */
public class ProdutoOpcionalApi implements Serializable {
}
