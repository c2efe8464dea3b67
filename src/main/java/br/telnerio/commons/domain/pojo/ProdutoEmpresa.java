package br.telnerio.commons.domain.pojo;

/**
 * Empresa a que o produto pertence (com a funcionalidade PRODUTO_EMPRESA).
 */
public class ProdutoEmpresa extends AbstractPojoProduto {

    /**
     * There is one row per company, so a product in several companies has several rows.
     */
    private Long idEmpresa;

    public Long getIdEmpresa() {
        return idEmpresa;
    }
}
