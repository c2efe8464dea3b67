/*
 * Import layout for sale headers on table notafiscal: the fiscal document's identifiers, the
 * emission date, customer, seller and branch, the totals and a status code. Customer, seller and
 * branch are not given as ids. Each is given by code, or also by name for the customer, and
 * reached through a foreign key out of notafiscal. TabelaVendaItem reaches the same customer,
 * seller and branch keys one step further out, through its own key to notafiscal.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;
import java.time.LocalDate;

public class TabelaVenda extends LayoutTabela {

    /**
     * Maps to column id; the item layout also has an idVenda, which it reaches through
     * fk_notafiscalitem_notafiscal instead.
     */
    @AnotacaoImportacaoCampo(descricao = "Id da venda", nomeColuna = "id")
    private Long idVenda;

    @AnotacaoImportacaoCampo(descricao = "Documento", tamanho = 20)
    private String documento;

    /**
     * Sized at 44, the length of a Brazilian electronic invoice access key; the model below is
     * sized 2 for the document model code.
     */
    @AnotacaoImportacaoCampo(descricao = "Chave de acesso", tamanho = 44)
    private String chaveAcesso;

    @AnotacaoImportacaoCampo(descricao = "Modelo", tamanho = 2)
    private String modelo;

    /**
     * pdv is a free code of up to 10 characters, not a foreign key, unlike the seller and branch.
     */
    @AnotacaoImportacaoCampo(descricao = "PDV", tamanho = 10)
    private String pdv;

    @AnotacaoImportacaoCampo(descricao = "Emissão")
    private LocalDate emissao;

    /**
     * Code and name share key fk_notafiscal_cliente, and each maps to its own column of the
     * customer, codigo and nome.
     */
    @AnotacaoImportacaoCampo(descricao = "Código do cliente", nomeColuna = "codigo", chavesEstrangeiras = "fk_notafiscal_cliente")
    private String codigoCliente;

    @AnotacaoImportacaoCampo(descricao = "Nome do cliente", nomeColuna = "nome", chavesEstrangeiras = "fk_notafiscal_cliente")
    private String nomeCliente;

    /**
     * Seller and branch are given only by code here, while the item layout also carries the
     * seller's name through the same key.
     */
    @AnotacaoImportacaoCampo(descricao = "Código do vendedor", nomeColuna = "codigo", chavesEstrangeiras = "fk_notafiscal_vendedor")
    private String codigoVendedor;

    @AnotacaoImportacaoCampo(descricao = "Código da filial", nomeColuna = "codigo", chavesEstrangeiras = "fk_notafiscal_filial")
    private String codigoFilial;

    /**
     * Money values carry two decimals, against six for product prices and quantities elsewhere in
     * these layouts.
     */
    @AnotacaoImportacaoCampo(descricao = "Valor dos produtos", tamanho = 15, decimais = 2)
    private BigDecimal valorProdutos;

    @AnotacaoImportacaoCampo(descricao = "Valor total", tamanho = 15, decimais = 2)
    private BigDecimal valorTotal;

    @AnotacaoImportacaoCampo(descricao = "Situação")
    private Integer status;

    public TabelaVenda() {
        // Registered on table notafiscal, which is the source of the fk_notafiscal keys used by
        // this layout and by the item layout.
        super("notafiscal", "Vendas", "");
    }

    public Long getIdVenda() {
        return idVenda;
    }

    public void setIdVenda(Long idVenda) {
        this.idVenda = idVenda;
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

    public LocalDate getEmissao() {
        return emissao;
    }

    public void setEmissao(LocalDate emissao) {
        this.emissao = emissao;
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

    public String getCodigoFilial() {
        return codigoFilial;
    }

    public void setCodigoFilial(String codigoFilial) {
        this.codigoFilial = codigoFilial;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
