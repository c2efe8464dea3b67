package br.telnerio.commons.domain.pojo;

public class Unidademedida extends AbstractPojo {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }
}
