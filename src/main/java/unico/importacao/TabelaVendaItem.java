/*
 * Import layout for sale items on table notafiscalitem, flattened so that one row carries both the
 * item and the sale it belongs to. Fields tagged with fk_notafiscalitem_notafiscal describe the
 * parent notafiscal, and those with a second key go on from notafiscal to its customer, seller or
 * branch. Product fields go through fk_notafiscalitem_produto. The rest, such as quantity, prices,
 * taxes, freight and classification, carry no key. Unlike TabelaVenda, no field here declares a
 * size, decimals or a required flag.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

public class TabelaVendaItem extends LayoutTabela {

    /**
     * idVenda and iditem both map to column id: the first is the sale's id, reached through
     * fk_notafiscalitem_notafiscal, and the second is the item's own id, with no key.
     */
    @AnotacaoImportacaoCampo(descricao = "Id da venda", nomeColuna = "id", chavesEstrangeiras = "fk_notafiscalitem_notafiscal")
    private Long idVenda;

    @AnotacaoImportacaoCampo(descricao = "Id do item", nomeColuna = "id")
    private Long iditem;

    /**
     * Document, access key, model and PDV repeat the header fields of TabelaVenda through the
     * parent key; none sets nomeColuna, unlike the fields that point past notafiscal.
     */
    @AnotacaoImportacaoCampo(descricao = "Documento", chavesEstrangeiras = "fk_notafiscalitem_notafiscal")
    private String documento;

    /**
     * The access key here has no size limit, unlike the same field in TabelaVenda, which is sized
     * 44.
     */
    @AnotacaoImportacaoCampo(descricao = "Chave de acesso", chavesEstrangeiras = "fk_notafiscalitem_notafiscal")
    private String chaveAcesso;

    @AnotacaoImportacaoCampo(descricao = "Modelo", chavesEstrangeiras = "fk_notafiscalitem_notafiscal")
    private String modelo;

    @AnotacaoImportacaoCampo(descricao = "PDV", chavesEstrangeiras = "fk_notafiscalitem_notafiscal")
    private String pdv;

    /**
     * A chain of two keys, listed from this table outward: item to sale by
     * fk_notafiscalitem_notafiscal, then sale to customer by fk_notafiscal_cliente, ending at
     * column codigo.
     */
    @AnotacaoImportacaoCampo(descricao = "Código do cliente", nomeColuna = "codigo", chavesEstrangeiras = "fk_notafiscalitem_notafiscal,fk_notafiscal_cliente")
    private String codigoCliente;

    /**
     * The customer name follows the same chain as the customer code but ends at column nome.
     */
    @AnotacaoImportacaoCampo(descricao = "Nome do cliente", nomeColuna = "nome", chavesEstrangeiras = "fk_notafiscalitem_notafiscal,fk_notafiscal_cliente")
    private String nomeCliente;

    /**
     * The seller code follows the item, sale and seller chain, ending at column codigo.
     */
    @AnotacaoImportacaoCampo(descricao = "Código do vendedor", nomeColuna = "codigo", chavesEstrangeiras = "fk_notafiscalitem_notafiscal,fk_notafiscal_vendedor")
    private String codigoVendedor;

    /**
     * The seller's name has no counterpart in TabelaVenda, which carries only the seller's code;
     * here it follows the same two-key chain as the code.
     */
    @AnotacaoImportacaoCampo(descricao = "Nome do vendedor", nomeColuna = "nome", chavesEstrangeiras = "fk_notafiscalitem_notafiscal,fk_notafiscal_vendedor")
    private String nomeVendedor;

    /**
     * Two forms of the emission time come from the parent: a date, and a date with time; horaVenda
     * further down adds a third form, as text.
     */
    @AnotacaoImportacaoCampo(descricao = "Emissão", chavesEstrangeiras = "fk_notafiscalitem_notafiscal")
    private LocalDate emissao;

    @AnotacaoImportacaoCampo(descricao = "Data e hora da emissão", chavesEstrangeiras = "fk_notafiscalitem_notafiscal")
    private LocalDateTime dataHoraEmissao;

    /**
     * The value of products is a header total reached through the parent, while quantity, unit
     * price, discount and total further down carry no key.
     */
    @AnotacaoImportacaoCampo(descricao = "Valor dos produtos", chavesEstrangeiras = "fk_notafiscalitem_notafiscal")
    private BigDecimal valorProdutos;

    /**
     * CFOP, the fiscal operation code, is set per item and carries no key.
     */
    @AnotacaoImportacaoCampo(descricao = "CFOP")
    private String cfop;

    /**
     * Product code and description both go through fk_notafiscalitem_produto, to columns codigo
     * and nome; the product layout keeps the description in a field named nome too.
     */
    @AnotacaoImportacaoCampo(descricao = "Código do produto", nomeColuna = "codigo", chavesEstrangeiras = "fk_notafiscalitem_produto")
    private String codigoProduto;

    @AnotacaoImportacaoCampo(descricao = "Descrição do produto", nomeColuna = "nome", chavesEstrangeiras = "fk_notafiscalitem_produto")
    private String descricaoProduto;

    /**
     * These four values carry no decimals in their annotations, whereas TabelaVenda fixes its
     * money values at two.
     */
    @AnotacaoImportacaoCampo(descricao = "Quantidade")
    private BigDecimal quantidade;

    @AnotacaoImportacaoCampo(descricao = "Preço unitário")
    private BigDecimal precoUnitario;

    @AnotacaoImportacaoCampo(descricao = "Desconto")
    private BigDecimal desconto;

    @AnotacaoImportacaoCampo(descricao = "Total")
    private BigDecimal total;

    /**
     * The branch code reaches fk_notafiscal_filial through the sale, as in TabelaVenda, rather
     * than through any key of the item.
     */
    @AnotacaoImportacaoCampo(descricao = "Código da filial", nomeColuna = "codigo", chavesEstrangeiras = "fk_notafiscalitem_notafiscal,fk_notafiscal_filial")
    private String codigoFilial;

    /**
     * Status and payment condition belong to the sale and are reached through the parent key.
     */
    @AnotacaoImportacaoCampo(descricao = "Situação", chavesEstrangeiras = "fk_notafiscalitem_notafiscal")
    private Integer status;

    @AnotacaoImportacaoCampo(descricao = "Condição de pagamento", chavesEstrangeiras = "fk_notafiscalitem_notafiscal")
    private String condicaoPagamento;

    /**
     * Item type, packaging and unit of measure are free text on the item, with no key to other
     * tables.
     */
    @AnotacaoImportacaoCampo(descricao = "Tipo do item")
    private String tipoItem;

    @AnotacaoImportacaoCampo(descricao = "Embalagem")
    private String embalagem;

    @AnotacaoImportacaoCampo(descricao = "Unidade de medida")
    private String codigoUnidadeMedida;

    /**
     * A String, unlike the LocalDateTime above, and like it taken from the parent.
     */
    @AnotacaoImportacaoCampo(descricao = "Hora da venda", chavesEstrangeiras = "fk_notafiscalitem_notafiscal")
    private String horaVenda;

    /**
     * Tax amounts per item (PIS, COFINS, IPI, ICMS, ICMS ST with its FCP, and ISS) are each a
     * BigDecimal with no key.
     */
    @AnotacaoImportacaoCampo(descricao = "PIS")
    private BigDecimal pis;

    @AnotacaoImportacaoCampo(descricao = "COFINS")
    private BigDecimal cofins;

    @AnotacaoImportacaoCampo(descricao = "IPI")
    private BigDecimal ipi;

    @AnotacaoImportacaoCampo(descricao = "ICMS")
    private BigDecimal icms;

    /**
     * ICMS ST and its FCP are kept in separate fields, icmsst and icmsstfcp.
     */
    @AnotacaoImportacaoCampo(descricao = "ICMS ST")
    private BigDecimal icmsst;

    @AnotacaoImportacaoCampo(descricao = "FCP do ICMS ST")
    private BigDecimal icmsstfcp;

    @AnotacaoImportacaoCampo(descricao = "ISS")
    private BigDecimal iss;

    /**
     * Freight, insurance and other expenses are per item, alongside the taxes.
     */
    @AnotacaoImportacaoCampo(descricao = "Frete")
    private BigDecimal frete;

    @AnotacaoImportacaoCampo(descricao = "Seguro")
    private BigDecimal seguro;

    @AnotacaoImportacaoCampo(descricao = "Outras despesas")
    private BigDecimal outrasDespesas;

    /**
     * The stock location is given as text with no key, whereas TabelaSaldoEstoque gives it its own
     * field sized 20.
     */
    @AnotacaoImportacaoCampo(descricao = "Local de estoque")
    private String localEstoque;

    /**
     * Family, group and brand each come as a pair of plain texts, a code and a description, not
     * reached through the product key.
     */
    @AnotacaoImportacaoCampo(descricao = "Código da família")
    private String codigoFamilia;

    @AnotacaoImportacaoCampo(descricao = "Descrição da família")
    private String descricaoFamilia;

    @AnotacaoImportacaoCampo(descricao = "Código do grupo")
    private String codigoGrupo;

    @AnotacaoImportacaoCampo(descricao = "Descrição do grupo")
    private String descricaoGrupo;

    @AnotacaoImportacaoCampo(descricao = "Código da marca")
    private String codigoMarca;

    @AnotacaoImportacaoCampo(descricao = "Descrição da marca")
    private String descricaoMarca;

    /**
     * The variations sold are held in one String; this layout does not set how several of them are
     * packed into it.
     */
    @AnotacaoImportacaoCampo(descricao = "Variações vendidas")
    private String variacoes;

    public TabelaVendaItem() {
        // Registered on table notafiscalitem, the first segment of every key named
        // fk_notafiscalitem.
        super("notafiscalitem", "Itens de venda", "");
    }

    /**
     * Holds the sale's id, not this item's; getIditem gives the item's id.
     */
    public Long getIdVenda() {
        return idVenda;
    }

    public void setIdVenda(Long idVenda) {
        this.idVenda = idVenda;
    }

    /**
     * The field is named iditem in lower case, so its accessors are getIditem and setIditem.
     */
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

    /**
     * Returns the date-and-time form; getEmissao gives the date only and getHoraVenda gives the
     * time as text.
     */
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

    /**
     * Returns the text as imported; this class does no parsing of it into a time.
     */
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

    public String getVariacoes() {
        return variacoes;
    }

    public void setVariacoes(String variacoes) {
        this.variacoes = variacoes;
    }
}
