/*
 * Delivery-proof record tied to an invoice by idNotaFiscal. It holds the receipt time, the
 * receiver's document and name, coordinates, an image as text, and the reply code and message. New
 * instances start as PENDENTE. Status, code and message each have a plain setter, so moving to
 * REGISTRADO, REJEITADO or CANCELADO and filling in the reply are left to the caller, with no
 * check that they agree.
 */
package br.telnerio.commons.domain.pojo.notafiscal;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.StatusComprovanteEntrega;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Comprovante de entrega de uma NF-e (evento 110130): quem recebeu, quando, onde e a imagem.
 */
public class NotaFiscalComprovanteEntrega extends AbstractPojo {

    private Long idNotaFiscal;
    private LocalDateTime dataEntrega;
    private String documentoRecebedor;
    private String nomeRecebedor;
    /**
     * BigDecimal keeps the coordinates exactly as given, without the rounding a double would add.
     * No check limits them to ±90 or ±180.
     */
    private BigDecimal latitude;
    private BigDecimal longitude;
    /**
     * Only a String, so any image must already be in text form when set.
     */
    private String imagem;
    /**
     * This default is on every new instance, but setStatus accepts null and would clear it.
     */
    private StatusComprovanteEntrega status = StatusComprovanteEntrega.PENDENTE;
    private String codigoRetorno;
    private String mensagemRetorno;

    public Long getIdNotaFiscal() {
        return idNotaFiscal;
    }

    public void setIdNotaFiscal(Long idNotaFiscal) {
        this.idNotaFiscal = idNotaFiscal;
    }

    public LocalDateTime getDataEntrega() {
        return dataEntrega;
    }

    public void setDataEntrega(LocalDateTime dataEntrega) {
        this.dataEntrega = dataEntrega;
    }

    public String getDocumentoRecebedor() {
        return documentoRecebedor;
    }

    public void setDocumentoRecebedor(String documentoRecebedor) {
        this.documentoRecebedor = documentoRecebedor;
    }

    public String getNomeRecebedor() {
        return nomeRecebedor;
    }

    public void setNomeRecebedor(String nomeRecebedor) {
        this.nomeRecebedor = nomeRecebedor;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public StatusComprovanteEntrega getStatus() {
        return status;
    }

    public void setStatus(StatusComprovanteEntrega status) {
        this.status = status;
    }

    public String getCodigoRetorno() {
        return codigoRetorno;
    }

    public void setCodigoRetorno(String codigoRetorno) {
        this.codigoRetorno = codigoRetorno;
    }

    public String getMensagemRetorno() {
        return mensagemRetorno;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }
}
