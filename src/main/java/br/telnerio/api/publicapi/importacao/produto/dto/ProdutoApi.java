/*
 * Holds one product record as an extension of TabelaProduto, adding scalar columns (volume, flags,
 * tax rates, fiscal benefit codes) and nested lists (per-branch prices, attributes, tags, images,
 * categories, price schedules, optionals, per-state taxation, per-branch costs), each tagged with
 * AnotacaoImportacaoCampo metadata. Scalar fields are plain get/set pairs with no validation. Four
 * list getters create their list on first read, while the other list and object getters return
 * null until set. extrairCampos builds a numbered field layout in which the parent class's fields
 * come first and this class's fields follow in the same sequence.
 */
package br.telnerio.api.publicapi.importacao.produto.dto;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unico.importacao.LayoutCampo;
import unico.importacao.TabelaProduto;

public class ProdutoApi extends TabelaProduto {

    /**
     * Boxed Long, so it stays null unless a caller sets it; nothing in this class fills it.
     */
    @AnotacaoImportacaoCampo(descricao = "Controle de registro")
    private Long currentTimeMillis;

    /**
     * The only field here without an import annotation; it backs the overridden precoOriginal
     * accessors below.
     */
    private BigDecimal precoOriginal;

    /**
     * Per-branch prices; getPrecos never returns null, and each entry can carry its own
     * pautasPreco list.
     */
    @AnotacaoImportacaoCampo(descricao = "Preços por filiais", observacao = "Lista de Produto preço, para filiais(Verificar documentação de Produto preço)", isTransient = true, retornadoNaLeitura = true)
    private List<ProdutoPrecoApi> precos;

    @AnotacaoImportacaoCampo(descricao = "Atributos do produto para o e-commerce.", isTransient = true, aceitoNaEscrita = true)
    private List<ProdutoAtributoApi> atributos;

    @AnotacaoImportacaoCampo(descricao = "Tags do produto.", isTransient = true, aceitoNaEscrita = true)
    private List<ProdutoTagApi> tags;

    @AnotacaoImportacaoCampo(descricao = "Imagens do produto.", isTransient = true, retornadoNaLeitura = true)
    private List<ProdutoImagemApi> imagens;

    @AnotacaoImportacaoCampo(descricao = "Tipo de volume", tamanho = 1, observacao = "1=Volumes 2=Embalagem")
    private Integer tipoVolume;

    @AnotacaoImportacaoCampo(descricao = "Quantidade do volume", tamanho = 2)
    private Integer quantidadeVolume;

    /**
     * possuiVariacao and enviarOutrosECommerce are boxed Integer flags that can be null, whereas
     * possuiLote and kit below are primitives that start at 0.
     */
    @AnotacaoImportacaoCampo(descricao = "Identifica se o produto possui variação", tamanho = 1, nomeColuna = "possuivariacao", observacao = "1=Sim 0=Não")
    private Integer possuiVariacao;

    @AnotacaoImportacaoCampo(descricao = "Identifica se o produto será enviado para ecommerce integrado", tamanho = 1, nomeColuna = "enviarOutrosECommerce", observacao = "1=Sim 0=Não")
    private Integer enviarOutrosECommerce;

    /**
     * Primitive int initialised to 0, so an unset flag reads as 0 and never as null.
     */
    @AnotacaoImportacaoCampo(descricao = "Identifica se o produto possui lote", observacao = "1=Sim 0=Não")
    private int possuiLote = 0;

    @AnotacaoImportacaoCampo(descricao = "Identifica se o produto é um kit - 0=Produto não é um kit; 1=Produto um kit", observacao = "1=Sim 0=Não")
    private int kit = 0;

    /**
     * A single main category; any further categories go in outrasCategoriasEcommerce.
     */
    @AnotacaoImportacaoCampo(descricao = "Categoria do e-commerce", isTransient = true, retornadoNaLeitura = true)
    private ProdutoCategoriaApi categoriaEcommerce;

    @AnotacaoImportacaoCampo(descricao = "Outras categorias do e-commerce", isTransient = true, retornadoNaLeitura = true)
    private List<ProdutoCategoriaApi> outrasCategoriasEcommerce;

    /**
     * Schedules for the product as a whole; when per-branch prices are sent, the schedules belong
     * in each ProdutoPrecoApi.pautasPreco instead. The getter returns null when nothing was set.
     */
    @AnotacaoImportacaoCampo(descricao = "Pautas de preço do produto — usado quando NÃO há preços por filial (com preços por filial, informe as pautas dentro de `precos`).", isTransient = true, aceitoNaEscrita = true)
    private List<ProdutoPauta> pautasPreco;

    /**
     * The three code/description pairs below all map to columns named codigo and descricao, and
     * only the chavesEstrangeiras value tells them apart, so both fields of a pair must keep the
     * same key.
     */
    @AnotacaoImportacaoCampo(descricao = "", nomeColuna = "codigo", chavesEstrangeiras = "fk_produto_bf_op")
    private String codigoBeneficioFiscalPDV;

    @AnotacaoImportacaoCampo(descricao = "", nomeColuna = "descricao", chavesEstrangeiras = "fk_produto_bf_op")
    private String descricaoBeneficioFiscalPDV;

    @AnotacaoImportacaoCampo(descricao = "", nomeColuna = "MotivoDesoneracaoIcms")
    private Integer motivoDesoneracaoIcmsPDV;

    @AnotacaoImportacaoCampo(descricao = "", nomeColuna = "codigo", chavesEstrangeiras = "fk_produto_bf_nf")
    private String codigoBeneficioFiscalNF;

    @AnotacaoImportacaoCampo(descricao = "", nomeColuna = "descricao", chavesEstrangeiras = "fk_produto_bf_nf")
    private String descricaoBeneficioFiscalNF;

    @AnotacaoImportacaoCampo(descricao = "", nomeColuna = "motivoDesoneracaoNf")
    private Integer motivoDesoneracaoNf;

    @AnotacaoImportacaoCampo(descricao = "Opcionais do Gourmet", isTransient = true, retornadoNaLeitura = true)
    private List<ProdutoOpcionalApi> opcionais;

    @AnotacaoImportacaoCampo(descricao = "Alíquota FCP")
    private BigDecimal aliquotaFcp;

    @AnotacaoImportacaoCampo(descricao = "Alíquota Red. ICMS")
    private BigDecimal aliquotaReducaoIcmsNfceSat;

    /**
     * Primitive with an implicit default of 0, unlike the boxed flags above.
     */
    @AnotacaoImportacaoCampo(descricao = "Possui incentivo fiscal PDV")
    private int possuiIncentivoFiscalPdv;

    @AnotacaoImportacaoCampo(descricao = "", nomeColuna = "codigo", chavesEstrangeiras = "fk_produto_bf_pres_nfce")
    private String codigoBeneficioFiscalPresumidoPDV;

    @AnotacaoImportacaoCampo(descricao = "", nomeColuna = "descricao", chavesEstrangeiras = "fk_produto_bf_pres_nfce")
    private String descricaoBeneficioFiscalPresumidoPDV;

    @AnotacaoImportacaoCampo(descricao = "Alíquota Crédito presumido PDV", nomeColuna = "aliquotaIcmsPresu")
    private BigDecimal aliquotaIcmsPresumidoPDV;

    /**
     * Kept as a String; nothing here parses it or checks its date format.
     */
    @AnotacaoImportacaoCampo(descricao = "Data da última venda", nomeColuna = "dataUltimaVenda")
    private String dataUltimaVenda;

    @AnotacaoImportacaoCampo(descricao = "Tributações do produto por estado.", isTransient = true, retornadoNaLeitura = true)
    private List<ProdutoTributacaoEstadoApi> tributacaoEstado;

    @AnotacaoImportacaoCampo(descricao = "Custos do produto por filial.", isTransient = true, retornadoNaLeitura = true)
    private List<ProdutoCustoApi> custos;

    /**
     * Overrides the inherited accessor so that it reads and writes the field declared in this
     * class.
     */
    @Override
    public BigDecimal getPrecoOriginal() {
        return this.precoOriginal;
    }

    @Override
    public void setPrecoOriginal(BigDecimal precoOriginal) {
        this.precoOriginal = precoOriginal;
    }

    /**
     * Creates and stores an empty list on first read, so callers can add entries to the returned
     * list and see them on later reads. If setPrecos is given null, the next read replaces it with
     * a new empty list.
     */
    public List<ProdutoPrecoApi> getPrecos() {
        if (this.precos == null) {
            this.precos = new ArrayList<>();
        }

        return this.precos;
    }

    public void setPrecos(List<ProdutoPrecoApi> precos) {
        this.precos = precos;
    }

    /**
     * Same lazy creation as getPrecos, so the result is never null.
     */
    public List<ProdutoAtributoApi> getAtributos() {
        if (this.atributos == null) {
            this.atributos = new ArrayList<>();
        }

        return this.atributos;
    }

    public void setAtributos(List<ProdutoAtributoApi> atributos) {
        this.atributos = atributos;
    }

    /**
     * Same lazy creation as getPrecos, so the result is never null.
     */
    public List<ProdutoTagApi> getTags() {
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }

        return this.tags;
    }

    public void setTags(List<ProdutoTagApi> tags) {
        this.tags = tags;
    }

    public Long getCurrentTimeMillis() {
        return this.currentTimeMillis;
    }

    public void setCurrentTimeMillis(Long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public Integer getTipoVolume() {
        return this.tipoVolume;
    }

    public void setTipoVolume(Integer tipoVolume) {
        this.tipoVolume = tipoVolume;
    }

    public Integer getQuantidadeVolume() {
        return this.quantidadeVolume;
    }

    public void setQuantidadeVolume(Integer quantidadeVolume) {
        this.quantidadeVolume = quantidadeVolume;
    }

    public Integer getPossuiVariacao() {
        return this.possuiVariacao;
    }

    public void setPossuiVariacao(Integer possuiVariacao) {
        this.possuiVariacao = possuiVariacao;
    }

    public Integer getEnviarOutrosECommerce() {
        return this.enviarOutrosECommerce;
    }

    public void setEnviarOutrosECommerce(Integer enviarOutrosECommerce) {
        this.enviarOutrosECommerce = enviarOutrosECommerce;
    }

    public int getPossuiLote() {
        return this.possuiLote;
    }

    public void setPossuiLote(int possuiLote) {
        this.possuiLote = possuiLote;
    }

    public int getKit() {
        return this.kit;
    }

    public void setKit(int kit) {
        this.kit = kit;
    }

    /**
     * Same lazy creation as getPrecos, so the result is never null.
     */
    public List<ProdutoImagemApi> getImagens() {
        if (this.imagens == null) {
            this.imagens = new ArrayList<>();
        }

        return this.imagens;
    }

    public void setImagens(List<ProdutoImagemApi> imagens) {
        this.imagens = imagens;
    }

    public ProdutoCategoriaApi getCategoriaEcommerce() {
        return this.categoriaEcommerce;
    }

    public void setCategoriaEcommerce(ProdutoCategoriaApi categoriaEcommerce) {
        this.categoriaEcommerce = categoriaEcommerce;
    }

    /**
     * Unlike getPrecos, this getter returns null when nothing was set, so callers must check
     * before iterating; the same holds for getPautasPreco, getOpcionais, getTributacaoEstado and
     * getCustos.
     */
    public List<ProdutoCategoriaApi> getOutrasCategoriasEcommerce() {
        return this.outrasCategoriasEcommerce;
    }

    public void setOutrasCategoriasEcommerce(List<ProdutoCategoriaApi> outrasCategoriasEcommerce) {
        this.outrasCategoriasEcommerce = outrasCategoriasEcommerce;
    }

    /**
     * Builds the field layout keyed by sequence number. For example, if the parent pass yields 30
     * fields numbered 1 to 30, this class's fields are numbered from 31 onward.
     */
    @Override
    protected Map<Integer, LayoutCampo> extrairCampos() {
        // The cache is looked up by runtime class through a raw Map cast, so its entries are not
        // type-checked. Because getClass() is the runtime class, for a subclass of ProdutoApi the
        // first pass reads that subclass's direct parent.
        Map<Integer, LayoutCampo> campos = (Map)cacheCampos.get(this.getClass());
        if (campos == null) {
            // TreeMap keeps the keys in ascending order, so iterating the result follows sequence
            // numbers whatever the insertion order.
            campos = new TreeMap<>();
            // campos da superclasse primeiro, depois os desta classe na sequência
            campos = super.extrairCampos(this.getClass().getSuperclass(), campos, 1);
            // Uses the map returned by the first pass; its size sets where this class's numbering
            // starts, so the parent pass must run first.
            super.extrairCampos(this.getClass(), campos, campos.size() + 1);
            return campos;
        } else {
            // When the cache already holds an entry for this class, the method defers to the
            // inherited no-argument version.
            return super.extrairCampos();
        }
    }

    public List<ProdutoPauta> getPautasPreco() {
        return this.pautasPreco;
    }

    public void setPautasPreco(List<ProdutoPauta> pautasPreco) {
        this.pautasPreco = pautasPreco;
    }

    public String getCodigoBeneficioFiscalPDV() {
        return this.codigoBeneficioFiscalPDV;
    }

    public void setCodigoBeneficioFiscalPDV(String codigoBeneficioFiscalPDV) {
        this.codigoBeneficioFiscalPDV = codigoBeneficioFiscalPDV;
    }

    public String getDescricaoBeneficioFiscalPDV() {
        return this.descricaoBeneficioFiscalPDV;
    }

    public void setDescricaoBeneficioFiscalPDV(String descricaoBeneficioFiscalPDV) {
        this.descricaoBeneficioFiscalPDV = descricaoBeneficioFiscalPDV;
    }

    public Integer getMotivoDesoneracaoIcmsPDV() {
        return this.motivoDesoneracaoIcmsPDV;
    }

    public void setMotivoDesoneracaoIcmsPDV(Integer motivoDesoneracaoIcmsPDV) {
        this.motivoDesoneracaoIcmsPDV = motivoDesoneracaoIcmsPDV;
    }

    public String getCodigoBeneficioFiscalNF() {
        return this.codigoBeneficioFiscalNF;
    }

    public void setCodigoBeneficioFiscalNF(String codigoBeneficioFiscalNF) {
        this.codigoBeneficioFiscalNF = codigoBeneficioFiscalNF;
    }

    public String getDescricaoBeneficioFiscalNF() {
        return this.descricaoBeneficioFiscalNF;
    }

    public void setDescricaoBeneficioFiscalNF(String descricaoBeneficioFiscalNF) {
        this.descricaoBeneficioFiscalNF = descricaoBeneficioFiscalNF;
    }

    public Integer getMotivoDesoneracaoNf() {
        return this.motivoDesoneracaoNf;
    }

    public void setMotivoDesoneracaoNf(Integer motivoDesoneracaoNf) {
        this.motivoDesoneracaoNf = motivoDesoneracaoNf;
    }

    public List<ProdutoOpcionalApi> getOpcionais() {
        return this.opcionais;
    }

    public void setOpcionais(List<ProdutoOpcionalApi> opcionais) {
        this.opcionais = opcionais;
    }

    public BigDecimal getAliquotaFcp() {
        return this.aliquotaFcp;
    }

    public void setAliquotaFcp(BigDecimal aliquotaFcp) {
        this.aliquotaFcp = aliquotaFcp;
    }

    public BigDecimal getAliquotaReducaoIcmsNfceSat() {
        return this.aliquotaReducaoIcmsNfceSat;
    }

    public void setAliquotaReducaoIcmsNfceSat(BigDecimal aliquotaReducaoIcmsNfceSat) {
        this.aliquotaReducaoIcmsNfceSat = aliquotaReducaoIcmsNfceSat;
    }

    public int getPossuiIncentivoFiscalPdv() {
        return this.possuiIncentivoFiscalPdv;
    }

    public void setPossuiIncentivoFiscalPdv(int possuiIncentivoFiscalPdv) {
        this.possuiIncentivoFiscalPdv = possuiIncentivoFiscalPdv;
    }

    public String getCodigoBeneficioFiscalPresumidoPDV() {
        return this.codigoBeneficioFiscalPresumidoPDV;
    }

    public void setCodigoBeneficioFiscalPresumidoPDV(String codigoBeneficioFiscalPresumidoPDV) {
        this.codigoBeneficioFiscalPresumidoPDV = codigoBeneficioFiscalPresumidoPDV;
    }

    public String getDescricaoBeneficioFiscalPresumidoPDV() {
        return this.descricaoBeneficioFiscalPresumidoPDV;
    }

    public void setDescricaoBeneficioFiscalPresumidoPDV(String descricaoBeneficioFiscalPresumidoPDV) {
        this.descricaoBeneficioFiscalPresumidoPDV = descricaoBeneficioFiscalPresumidoPDV;
    }

    public BigDecimal getAliquotaIcmsPresumidoPDV() {
        return this.aliquotaIcmsPresumidoPDV;
    }

    public void setAliquotaIcmsPresumidoPDV(BigDecimal aliquotaIcmsPresumidoPDV) {
        this.aliquotaIcmsPresumidoPDV = aliquotaIcmsPresumidoPDV;
    }

    public String getDataUltimaVenda() {
        return this.dataUltimaVenda;
    }

    public void setDataUltimaVenda(String dataUltimaVenda) {
        this.dataUltimaVenda = dataUltimaVenda;
    }

    public List<ProdutoTributacaoEstadoApi> getTributacaoEstado() {
        return this.tributacaoEstado;
    }

    public void setTributacaoEstado(List<ProdutoTributacaoEstadoApi> tributacaoEstado) {
        this.tributacaoEstado = tributacaoEstado;
    }

    public List<ProdutoCustoApi> getCustos() {
        return this.custos;
    }

    public void setCustos(List<ProdutoCustoApi> custos) {
        this.custos = custos;
    }
}
