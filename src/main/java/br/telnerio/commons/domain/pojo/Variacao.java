package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;

/**
 * Variação de um produto: uma linha ou coluna da grade, ou uma variação, cuja ordem é a posição na
 * grade ((linha - 1) * 100 + coluna) e a variação dos movimentos de estoque.
 */
public class Variacao extends AbstractPojoProduto {

    private Integer tipo;
    /**
     * For a variation, row 1, column 5 gives ordem 5, and row 3, column 2 gives 202.
     */
    private Integer ordem;
    private String descricao;

    public TipoVariacao getTipo() {
        return TipoVariacao.getPorId(tipo);
    }

    public void setTipo(TipoVariacao tipo) {
        // tipo must not be null, because getId is called on it. Its id is stored and read back
        // with TipoVariacao.getPorId.
        this.tipo = tipo.getId();
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
