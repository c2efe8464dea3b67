/*
 * A sales document header with branch, customer, seller, freight, discount and total, plus its
 * lines held in memory. Its fields are copied to and from the table named after the class by
 * AbstractRegraNegocio. The document type is kept as an integer code and turned into
 * TipoDocumentoDAV on request. The invoiced and canceled flags are stored as 0/1 ints but exposed
 * as booleans.
 */
package br.telnerio.commons.domain.pojo.pvdav;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

public class Dav extends AbstractPojo {

    private String codigo;
    /**
     * Raw type code as stored. getTipodocumento converts it through TipoDocumentoDAV.get.
     */
    private Integer tipoDocumento;
    private Long idFilial;
    private Long idCliente;
    private Long idVendedor;
    private LocalDate data;
    private String codigoECommerce;
    private String codigoTipoFrete;
    private BigDecimal valorFrete;
    private BigDecimal desconto;
    private BigDecimal valor;
    /**
     * Transient, so it is not a column. Each DavItem points back to its document through its own
     * idDav.
     */
    private transient List<DavItem> itens;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(Integer tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public Long getIdFilial() {
        return idFilial;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public Long getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public Long getIdVendedor() {
        return idVendedor;
    }

    public void setIdVendedor(Long idVendedor) {
        this.idVendedor = idVendedor;
    }

    public LocalDate getData() {
        return data;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }

    public String getCodigoECommerce() {
        return codigoECommerce;
    }

    public void setCodigoECommerce(String codigoECommerce) {
        this.codigoECommerce = codigoECommerce;
    }

    public String getCodigoTipoFrete() {
        return codigoTipoFrete;
    }

    public void setCodigoTipoFrete(String codigoTipoFrete) {
        this.codigoTipoFrete = codigoTipoFrete;
    }

    public BigDecimal getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(BigDecimal valorFrete) {
        this.valorFrete = valorFrete;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public List<DavItem> getItens() {
        return itens;
    }

    public void setItens(List<DavItem> itens) {
        this.itens = itens;
    }

    /**
     * These are still columns even though they are declared after the accessors, because getCampos
     * takes every non-static, non-transient field wherever it appears. A new row starts with both
     * at 0.
     */
    private int faturado;
    private int cancelado;

    /**
     * Differs from getTipoDocumento only in letter case. This one returns the enum for the stored
     * code, not the number.
     */
    public TipoDocumentoDAV getTipodocumento() {
        return TipoDocumentoDAV.get(tipoDocumento);
    }

    /**
     * Only the value 1 means true; any other stored number reads as false. The setter writes only
     * 1 or 0.
     */
    public boolean isFaturado() {
        return faturado == 1;
    }

    public void setFaturado(boolean faturado) {
        this.faturado = faturado ? 1 : 0;
    }

    public boolean isCancelado() {
        return cancelado == 1;
    }

    public void setCancelado(boolean cancelado) {
        this.cancelado = cancelado ? 1 : 0;
    }
}
