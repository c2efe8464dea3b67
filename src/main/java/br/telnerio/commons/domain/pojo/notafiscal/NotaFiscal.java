package br.telnerio.commons.domain.pojo.notafiscal;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.StatusNotaFiscal;
import br.telnerio.commons.domain.pojo.enuns.TipoNotaFiscal;

import java.math.BigDecimal;
import java.time.LocalDate;

public class NotaFiscal extends AbstractPojo {

    private String documento;
    private String chaveAcesso;
    private String modelo;
    private LocalDate emissao;
    private BigDecimal valorTotal;
    private Integer status;
    private Long idCliente;
    private Long idFilial;
    private TipoNotaFiscal tipoDocumento;
    private int emissaoTerceiros;

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getChaveNfe() {
        return chaveAcesso;
    }

    public void setChaveNfe(String chaveNfe) {
        this.chaveAcesso = chaveNfe;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public LocalDate getEmissao() {
        return emissao;
    }

    public void setEmissao(LocalDate emissao) {
        this.emissao = emissao;
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }

    public StatusNotaFiscal getStatus() {
        return EnumUtils.getPorId(StatusNotaFiscal.class, status);
    }

    public void setStatus(StatusNotaFiscal status) {
        this.status = status.getId();
    }

    public Long getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public Long getIdFilial() {
        return idFilial;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public TipoNotaFiscal getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TipoNotaFiscal tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public boolean isEmissaoTerceiros() {
        return emissaoTerceiros == 1;
    }
}
