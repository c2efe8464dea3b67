/*
 * Immutable image of one product with its pixel size. Width and height are primitive ints, so they
 * can never be null, unlike the id and the image text.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Imagem de um produto, em PNG base64.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ProdutoImagemREST {

    private final Long idProduto;
    private final String imagem;
    private final int largura;
    private final int altura;

    public ProdutoImagemREST(Long idProduto, String imagem, int largura, int altura) {
        this.idProduto = idProduto;
        this.imagem = imagem;
        this.largura = largura;
        this.altura = altura;
    }
}
