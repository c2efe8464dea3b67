/*
 * Unit of measure with a read-only code and description; the values reach it directly in its
 * fields.
 */
package br.telnerio.commons.domain.pojo;

public class Unidademedida extends AbstractPojo {

    private String codigo;
    private String descricao;

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
