/*
 * Mutable response bean for one sold item. It combines sale header data (document, access key,
 * customer, seller, branch, dates, totals) with item data (product, quantity, prices, taxes, stock
 * location), product classification codes and descriptions, the sold variations and the
 * originating DAV. Every field is an object type with a plain getter and setter and no logic. Each
 * field therefore stays null until it is set. The class never checks one value against another or
 * derives one value from another, so whoever builds it must fill every field it needs.
 */
package br.telnerio.api.publicapi.importacao.vendaitem;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * Item de venda devolvido pela listagem: a linha do layout com as variações descritas e o DAV de
 * origem.
 */
public class VendaItemResponse {

    /**
     * No equals or hashCode is defined, so two instances with the same idVenda and iditem are
     * still distinct objects in sets and maps.
     */
    private Long idVenda;
    /**
     * Spelled iditem, so the accessors are getIditem and setIditem, and property-based JSON
     * mapping exposes it as iditem, not idItem.
     */
    private Long iditem;
    private String documento;
    /**
     * Kept as text, so every character of the key, leading zeros included, is kept exactly as set.
     */
    private String chaveAcesso;
    private String modelo;
    private String pdv;
    private String codigoCliente;
    /**
     * Customer code and name are set one by one, as are the seller code and name, so either half
     * of a pair can be null while the other is filled.
     */
    private String nomeCliente;
    private String codigoVendedor;
    private String nomeVendedor;
    /**
     * emissao and dataHoraEmissao are set independently; nothing here keeps the date equal to the
     * date part of dataHoraEmissao.
     */
    private LocalDate emissao;
    private LocalDateTime dataHoraEmissao;
    /**
     * Header amounts are BigDecimal; compare them with compareTo, because equals treats 10.0 and
     * 10.00 as different.
     */
    private BigDecimal valorProdutos;
    private BigDecimal valorTotal;
    /**
     * A String, so leading zeros or any formatting arrive unchanged.
     */
    private String cfop;
    private String codigoProduto;
    private String descricaoProduto;
    private BigDecimal quantidade;
    private BigDecimal precoUnitario;
    private BigDecimal desconto;
    /**
     * Stored as given, not computed. With quantidade 2, precoUnitario 10.00 and desconto 1.00,
     * total still holds whatever setTotal received, or null, rather than 19.00.
     */
    private BigDecimal total;
    private String codigoFilial;
    /**
     * Raw numeric code with no enum mapping or range check here.
     */
    private Integer status;
    private String condicaoPagamento;
    private String tipoItem;
    private String embalagem;
    private String codigoUnidadeMedida;
    /**
     * Sale time held as free text, separate from dataHoraEmissao, with no format enforced.
     */
    private String horaVenda;
    /**
     * Per-item tax amounts, each independent and nullable. No sum of them is kept, so a caller
     * adding them up must skip nulls, because BigDecimal.add with a null argument throws
     * NullPointerException.
     */
    private BigDecimal pis;
    private BigDecimal cofins;
    private BigDecimal ipi;
    private BigDecimal icms;
    private BigDecimal icmsst;
    private BigDecimal icmsstfcp;
    private BigDecimal iss;
    /**
     * Freight, insurance and other expenses are further separate nullable amounts; this class does
     * not fold them into total or valorTotal.
     */
    private BigDecimal frete;
    private BigDecimal seguro;
    private BigDecimal outrasDespesas;
    private String localEstoque;
    /**
     * Family, group and brand each come as a code/description pair set field by field, so a code
     * can be present with a null description, or the reverse.
     */
    private String codigoFamilia;
    private String descricaoFamilia;
    private String codigoGrupo;
    private String descricaoGrupo;
    private String codigoMarca;
    private String descricaoMarca;
    /**
     * The setter keeps the caller's list reference and the getter returns it. Later changes to
     * that list therefore show in this response, and null and an empty list stay distinct.
     */
    private List<VendaItemVariacaoResponse> variacoes;
    private String codigoDavOrigem;
    /**
     * VendaItemDavResponse holds an Integer named tipoDocumentoDavOrigem; nothing in this class
     * links the two, so any mapping between them must pair the names itself.
     */
    private Integer tipoDavOrigem;

    public Long getIdVenda() {
        return idVenda;
    }

    public void setIdVenda(Long idVenda) {
        this.idVenda = idVenda;
    }

    public Long getIditem() {
        return iditem;
    }

    public void setIditem(Long iditem) {
        this.iditem = iditem;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getChaveAcesso() {
        return chaveAcesso;
    }

    public void setChaveAcesso(String chaveAcesso) {
        this.chaveAcesso = chaveAcesso;
    }

    public String getModelo() {
        return modelo;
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

    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public String getCodigoVendedor() {
        return codigoVendedor;
    }

    public void setCodigoVendedor(String codigoVendedor) {
        this.codigoVendedor = codigoVendedor;
    }

    public String getNomeVendedor() {
        return nomeVendedor;
    }

    public void setNomeVendedor(String nomeVendedor) {
        this.nomeVendedor = nomeVendedor;
    }

    public LocalDate getEmissao() {
        return emissao;
    }

    public void setEmissao(LocalDate emissao) {
        this.emissao = emissao;
    }

    public LocalDateTime getDataHoraEmissao() {
        return dataHoraEmissao;
    }

    public void setDataHoraEmissao(LocalDateTime dataHoraEmissao) {
        this.dataHoraEmissao = dataHoraEmissao;
    }

    public BigDecimal getValorProdutos() {
        return valorProdutos;
    }

    public void setValorProdutos(BigDecimal valorProdutos) {
        this.valorProdutos = valorProdutos;
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getDescricaoProduto() {
        return descricaoProduto;
    }

    public void setDescricaoProduto(String descricaoProduto) {
        this.descricaoProduto = descricaoProduto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(BigDecimal precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public String getCodigoFilial() {
        return codigoFilial;
    }

    public void setCodigoFilial(String codigoFilial) {
        this.codigoFilial = codigoFilial;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCondicaoPagamento() {
        return condicaoPagamento;
    }

    public void setCondicaoPagamento(String condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }

    public String getTipoItem() {
        return tipoItem;
    }

    public void setTipoItem(String tipoItem) {
        this.tipoItem = tipoItem;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    public void setEmbalagem(String embalagem) {
        this.embalagem = embalagem;
    }

    public String getCodigoUnidadeMedida() {
        return codigoUnidadeMedida;
    }

    public void setCodigoUnidadeMedida(String codigoUnidadeMedida) {
        this.codigoUnidadeMedida = codigoUnidadeMedida;
    }

    public String getHoraVenda() {
        return horaVenda;
    }

    public void setHoraVenda(String horaVenda) {
        this.horaVenda = horaVenda;
    }

    public BigDecimal getPis() {
        return pis;
    }

    public void setPis(BigDecimal pis) {
        this.pis = pis;
    }

    public BigDecimal getCofins() {
        return cofins;
    }

    public void setCofins(BigDecimal cofins) {
        this.cofins = cofins;
    }

    public BigDecimal getIpi() {
        return ipi;
    }

    public void setIpi(BigDecimal ipi) {
        this.ipi = ipi;
    }

    public BigDecimal getIcms() {
        return icms;
    }

    public void setIcms(BigDecimal icms) {
        this.icms = icms;
    }

    public BigDecimal getIcmsst() {
        return icmsst;
    }

    public void setIcmsst(BigDecimal icmsst) {
        this.icmsst = icmsst;
    }

    public BigDecimal getIcmsstfcp() {
        return icmsstfcp;
    }

    public void setIcmsstfcp(BigDecimal icmsstfcp) {
        this.icmsstfcp = icmsstfcp;
    }

    public BigDecimal getIss() {
        return iss;
    }

    public void setIss(BigDecimal iss) {
        this.iss = iss;
    }

    public BigDecimal getFrete() {
        return frete;
    }

    public void setFrete(BigDecimal frete) {
        this.frete = frete;
    }

    public BigDecimal getSeguro() {
        return seguro;
    }

    public void setSeguro(BigDecimal seguro) {
        this.seguro = seguro;
    }

    public BigDecimal getOutrasDespesas() {
        return outrasDespesas;
    }

    public void setOutrasDespesas(BigDecimal outrasDespesas) {
        this.outrasDespesas = outrasDespesas;
    }

    public String getLocalEstoque() {
        return localEstoque;
    }

    public void setLocalEstoque(String localEstoque) {
        this.localEstoque = localEstoque;
    }

    public String getCodigoFamilia() {
        return codigoFamilia;
    }

    public void setCodigoFamilia(String codigoFamilia) {
        this.codigoFamilia = codigoFamilia;
    }

    public String getDescricaoFamilia() {
        return descricaoFamilia;
    }

    public void setDescricaoFamilia(String descricaoFamilia) {
        this.descricaoFamilia = descricaoFamilia;
    }

    public String getCodigoGrupo() {
        return codigoGrupo;
    }

    public void setCodigoGrupo(String codigoGrupo) {
        this.codigoGrupo = codigoGrupo;
    }

    public String getDescricaoGrupo() {
        return descricaoGrupo;
    }

    public void setDescricaoGrupo(String descricaoGrupo) {
        this.descricaoGrupo = descricaoGrupo;
    }

    public String getCodigoMarca() {
        return codigoMarca;
    }

    public void setCodigoMarca(String codigoMarca) {
        this.codigoMarca = codigoMarca;
    }

    public String getDescricaoMarca() {
        return descricaoMarca;
    }

    public void setDescricaoMarca(String descricaoMarca) {
        this.descricaoMarca = descricaoMarca;
    }

    public List<VendaItemVariacaoResponse> getVariacoes() {
        return variacoes;
    }

    public void setVariacoes(List<VendaItemVariacaoResponse> variacoes) {
        this.variacoes = variacoes;
    }

    public String getCodigoDavOrigem() {
        return codigoDavOrigem;
    }

    public void setCodigoDavOrigem(String codigoDavOrigem) {
        this.codigoDavOrigem = codigoDavOrigem;
    }

    public Integer getTipoDavOrigem() {
        return tipoDavOrigem;
    }

    public void setTipoDavOrigem(Integer tipoDavOrigem) {
        this.tipoDavOrigem = tipoDavOrigem;
    }
}
