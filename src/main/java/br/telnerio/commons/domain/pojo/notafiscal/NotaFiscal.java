package br.telnerio.commons.domain.pojo.notafiscal;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Nota fiscal (modelo 55, NF-e; 65, NFC-e) emitida pela filial.
 */
public class NotaFiscal extends AbstractPojo {

    private String documento;
    private String chaveAcesso;
    private String modelo;
    private String pdv;
    private LocalDate emissao;
    private LocalDateTime dataHoraEmissao;
    private BigDecimal valorProdutos;
    private BigDecimal valorTotal;
    private Long idFilial;
    private String protocolo;

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getChaveNfe() {
        return chaveAcesso;
    }

    public void setChaveAcesso(String chaveAcesso) {
        this.chaveAcesso = chaveAcesso;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getPdv() {
        return pdv;
    }

    public void setPdv(String pdv) {
        this.pdv = pdv;
    }

    public void setDataHoraEmissao(LocalDateTime dataHoraEmissao) {
        this.dataHoraEmissao = dataHoraEmissao;
        this.emissao = dataHoraEmissao.toLocalDate();
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
        this.valorProdutos = valorTotal;
    }

    public Long getIdFilial() {
        return idFilial;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }
}
