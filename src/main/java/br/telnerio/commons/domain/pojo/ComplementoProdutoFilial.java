package br.telnerio.commons.domain.pojo;

/**
 * Dados de estoque de um produto numa filial: o endereço (posição) dele no depósito.
 */
public class ComplementoProdutoFilial extends AbstractPojoProduto {

    private Long idFilial;
    /**
     * The product's position in the warehouse of this filial, not a postal address.
     */
    private String endereco;

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }
}
