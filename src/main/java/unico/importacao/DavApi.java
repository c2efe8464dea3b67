/*
 * Defines the DAV import layout for table dav. Each annotated field becomes one numbered
 * LayoutCampo, and the items list links a nested DavItemApi layout. DavApi extends LayoutTabela
 * directly, so its layout holds only the fields declared here, built once and cached for the
 * class. The getters and setters carry the values, while the inherited metadata getters stay out
 * of JSON.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;
import br.telnerio.commons.core.importacao.AnotacaoImportacaoItens;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

public class DavApi extends LayoutTabela {

    @AnotacaoImportacaoCampo(descricao = "Código", tamanho = 20, observacao = "Gerado pelo sistema")
    private String codigo;

    @AnotacaoImportacaoCampo(descricao = "Tipo do documento", obrigatorio = true)
    private Integer tipoDocumento;

    /**
     * filial, cliente and vendedor all name column codigo and differ only in descricao,
     * chavesEstrangeiras and obrigatorio; vendedor is the one left optional.
     */
    @AnotacaoImportacaoCampo(descricao = "Código da filial", nomeColuna = "codigo", chavesEstrangeiras = "fk_dav_filial", obrigatorio = true)
    private String filial;

    @AnotacaoImportacaoCampo(descricao = "Código do cliente", nomeColuna = "codigo", chavesEstrangeiras = "fk_dav_cliente", obrigatorio = true)
    private String cliente;

    @AnotacaoImportacaoCampo(descricao = "Código do vendedor", nomeColuna = "codigo", chavesEstrangeiras = "fk_dav_vendedor")
    private String vendedor;

    @AnotacaoImportacaoCampo(descricao = "Data")
    private LocalDate data;

    @AnotacaoImportacaoCampo(descricao = "Código no e-commerce", tamanho = 20)
    private String codigoECommerce;

    @AnotacaoImportacaoCampo(descricao = "Tipo de frete", tamanho = 2)
    private String codigoTipoFrete;

    /**
     * Size 15 with 2 decimals gives getPrecisao 13 integer digits. Because both values are
     * declared, LayoutCampo skips the dictionary lookup; the same holds for desconto and valor.
     */
    @AnotacaoImportacaoCampo(descricao = "Valor do frete", tamanho = 15, decimais = 2)
    private BigDecimal valorFrete;

    @AnotacaoImportacaoCampo(descricao = "Desconto", tamanho = 15, decimais = 2)
    private BigDecimal desconto;

    @AnotacaoImportacaoCampo(descricao = "Valor total", tamanho = 15, decimais = 2)
    private BigDecimal valor;

    /**
     * Enters the layout through AnotacaoImportacaoItens alone, so its LayoutCampo has no
     * descricao, nomeColuna or size and is told apart by a non-null getImportacaoItens. iddav is
     * the nomeColuna this link declares, and DavItemApi is the item layout.
     */
    @AnotacaoImportacaoItens(classe = DavItemApi.class, nomeColuna = "iddav")
    private List<DavItemApi> itens;

    public DavApi() {
        // dav is the table LayoutCampo looks up in DicionarioDados for any BigDecimal field here
        // left without a declared size.
        super("dav", "DAV", "");
    }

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

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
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

    public List<DavItemApi> getItens() {
        return itens;
    }

    public void setItens(List<DavItemApi> itens) {
        this.itens = itens;
    }
}
