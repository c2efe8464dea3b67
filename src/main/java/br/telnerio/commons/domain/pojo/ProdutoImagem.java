/*
 * Product image whose type is kept as an integer id and converted to and from TipoProdutoImagem at
 * the accessors.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.TipoProdutoImagem;

/**
 * Imagem de um produto e o seu tipo.
 */
public class ProdutoImagem extends AbstractPojoProduto {

    private Integer tipoImagem;
    private String caminhoImagem;

    public String getCaminhoImagem() {
        return caminhoImagem;
    }

    public void setCaminhoImagem(String caminhoImagem) {
        this.caminhoImagem = caminhoImagem;
    }

    public TipoProdutoImagem getTipoImagem() {
        // Converted again on each read from the stored id.
        return EnumUtils.getPorId(TipoProdutoImagem.class, tipoImagem);
    }

    public void setTipoImagem(TipoProdutoImagem tipoImagem) {
        // Stores only the enum's id; passing null throws a NullPointerException at getId.
        this.tipoImagem = tipoImagem.getId();
    }
}
