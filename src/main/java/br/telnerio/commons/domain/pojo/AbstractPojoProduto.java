package br.telnerio.commons.domain.pojo;

/**
 * Base dos registros que pertencem a um produto (coluna idproduto).
 */
public abstract class AbstractPojoProduto extends AbstractPojo {

    /**
     * Stored in the column idproduto, following the lower-case naming described in AbstractPojo.
     */
    private Long idProduto;

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }
}
