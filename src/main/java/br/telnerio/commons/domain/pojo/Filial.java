package br.telnerio.commons.domain.pojo;

public class Filial extends AbstractPojo {

    private String codigo;
    private Long idEmpresa;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Long getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Long idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    private int simplesNacional;

    public boolean isSimplesNacional() {
        return simplesNacional == 1;
    }
}
