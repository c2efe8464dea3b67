/*
 * Plain web-query holder with id, code and barcode variation. It extends nothing, so it declares
 * its own id with a getter and setter.
 */
package br.telnerio.commons.domain.pojo;

/**
 * Resumo de um produto para as consultas da web.
 */
public class ProdutoDTOWeb {

    private Long id;
    private String codigo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    private Integer variacaoCodigoBarras;

    public Integer getVariacaoCodigoBarras() {
        return variacaoCodigoBarras;
    }

    public void setVariacaoCodigoBarras(Integer variacaoCodigoBarras) {
        this.variacaoCodigoBarras = variacaoCodigoBarras;
    }
}
