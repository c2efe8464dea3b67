/*
 * Holds a branch row: its code, the owning company id, postal code, CNPJ, state registration,
 * person type and a Simples Nacional flag. The flag is stored as an int and read first as a
 * boolean and then as an enquadramento value, so the two derived getters always agree.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoEnquadramentoFilial;
import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;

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

    /**
     * Primitive int column in which only 1 means Simples Nacional; 0, which is also the default of
     * an unloaded row, and any other number read as false.
     */
    private int simplesNacional;

    public boolean isSimplesNacional() {
        return simplesNacional == 1;
    }

    private String cep;
    private String cnpj;
    private String inscricaoEstadual;
    private TipoPessoa tipoPessoa;

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public TipoPessoa getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(TipoPessoa tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    /**
     * O regime pela marca simplesNacional; fora do Simples Nacional, nenhum.
     */
    public TipoEnquadramentoFilial getTipoEnquadramento() {
        // Example: simplesNacional 1 gives SIMPLESNACIONAL and 0 gives null, so callers must
        // handle a null regime.
        return isSimplesNacional() ? TipoEnquadramentoFilial.SIMPLESNACIONAL : null;
    }
}
