/*
 * Product record whose getters turn stored codes into ready values. The flag columns, held as int
 * or Integer, are read as booleans. Text code fields are decoded into enums on every read. The
 * getters put in defaults when fields are unset: IAT.ARREDONDAMENTO, TipoRegistroProduto.PRODUTO
 * and 2 decimal places. The child lists are created empty on first access, so callers add records
 * straight into the product. The transient fields carry related data, such as costs, supplier and
 * hierarchy names, images and pauta prices, next to the product; Java serialization skips them.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.IAT;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.TipoRegistroProduto;
import br.telnerio.commons.domain.pojo.enuns.TributacaoProduto;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Produto. Os atributos sem acesso vêm do layout de importação por BeanUtil.copiarValores e vão
 * para a tabela pelo AbstractRegraNegocio; as listas (transient) são os registros do produto que
 * a importação grava junto com ele.
 */
public class Produto extends AbstractPojo {

    private String codigo;
    private String nome;
    private BigDecimal preco;
    private Integer tipoVolume;
    private Integer quantidadeVolume;
    /**
     * Kept as Integer, so an absent value stays null; isPossuiVariacao treats null as false
     * instead of unboxing it.
     */
    private Integer possuiVariacao;
    private Integer enviarOutrosECommerce;
    /**
     * Primitive flags such as possuiLote and kit read 0 when never filled, never null.
     */
    private int possuiLote;
    private int kit;
    private Long idBeneficioFiscalPdv;
    private Integer motivoDesoneracaoIcms;
    private Long idBeneficioFiscalNf;
    private Integer motivoDesoneracaoNf;
    private BigDecimal aliquotaFcp;
    private BigDecimal aliquotaReducaoIcmsNfceSat;
    private int possuiIncentivoFiscalPdv;
    private Long idBeneficioFiscalPresumidoPdv;
    private BigDecimal aliquotaIcmsPresu;
    /**
     * These four lists start null and are created only by their getters; read the field directly
     * and it may still be null.
     */
    private transient List<ProdutoPreco> listaPrecos;
    private transient List<ProdutoCusto> listaCustos;
    private transient List<ProdutoTag> listaTags;
    private transient List<ProdutoAtributo> listaAtributos;

    public String getCodigo() {
        return codigo;
    }

    public boolean isPossuiVariacao() {
        // Only exactly 1 counts as true: null, 0, 2 or any other number returns false, and the
        // null check keeps the Integer from unboxing into a NullPointerException.
        return possuiVariacao != null && possuiVariacao == 1;
    }

    public void setIdBeneficioFiscalPdv(Long idBeneficioFiscalPdv) {
        this.idBeneficioFiscalPdv = idBeneficioFiscalPdv;
    }

    public void setMotivoDesoneracaoIcms(Integer motivoDesoneracaoIcms) {
        this.motivoDesoneracaoIcms = motivoDesoneracaoIcms;
    }

    public void setIdBeneficioFiscalNf(Long idBeneficioFiscalNf) {
        this.idBeneficioFiscalNf = idBeneficioFiscalNf;
    }

    public void setIdBeneficioFiscalPresumidoPdv(Long idBeneficioFiscalPresumidoPdv) {
        this.idBeneficioFiscalPresumidoPdv = idBeneficioFiscalPresumidoPdv;
    }

    public void setAliquotaIcmsPresu(BigDecimal aliquotaIcmsPresu) {
        this.aliquotaIcmsPresu = aliquotaIcmsPresu;
    }

    /**
     * Preços por filial e por pauta; vazia, a gravação mantém os que o produto já tem.
     */
    public List<ProdutoPreco> getListaPrecos() {
        // The first call stores a new list in the field, so every later call returns that same
        // instance and anything added through it stays on the product.
        if (listaPrecos == null) {
            listaPrecos = new ArrayList<>();
        }
        return listaPrecos;
    }

    /**
     * Same lazy creation as the price list: the returned list is the field itself, not a copy.
     */
    public List<ProdutoCusto> getListaCustos() {
        if (listaCustos == null) {
            listaCustos = new ArrayList<>();
        }
        return listaCustos;
    }

    /**
     * Distinct from the tags field that setTags fills; adding here does not change tags, and
     * setTags does not change this list.
     */
    public List<ProdutoTag> getListaTags() {
        if (listaTags == null) {
            listaTags = new ArrayList<>();
        }
        return listaTags;
    }

    /**
     * Lazily created like the other lists, so the result is never null.
     */
    public List<ProdutoAtributo> getListaAtributos() {
        if (listaAtributos == null) {
            listaAtributos = new ArrayList<>();
        }
        return listaAtributos;
    }

    /**
     * Starts at 2 and keeps that value unless something writes the field.
     */
    private int casasDecimais = 2;
    /**
     * Holds the name of an IAT constant as text rather than the enum itself.
     */
    private String iat;
    private BigDecimal porcaoOpcional;
    private Long idPontoImpressao;

    public int getCasasDecimais() {
        return casasDecimais;
    }

    public IAT getIat() {
        // Null falls back to ARREDONDAMENTO and the field stays null. Any other text must match a
        // constant name exactly, case included, or Enum.valueOf throws IllegalArgumentException;
        // an empty string throws too.
        return iat != null ? IAT.valueOf(iat) : IAT.ARREDONDAMENTO;
    }

    public BigDecimal getPorcaoOpcional() {
        return porcaoOpcional;
    }

    public Long getIdPontoImpressao() {
        return idPontoImpressao;
    }

    private String ean;
    private Long idUnidadeMedida;
    /**
     * The four fields below hold ids that their getters decode through EnumUtils.getPorId, while
     * this first one is handed out as raw text.
     */
    private String tributacao;
    private String tributacaoSN;
    private String situacaoTributariaSNEntrada;
    private String tributacaoEspecialNfceSat;
    private String situacaoTributariaEntrada;
    private Long idFornecedor;
    private Long idHierarquia;
    private String caminhoImagem;
    private String caminhoIcone;
    private int inativo;
    private String endereco;
    /**
     * Transient companions: filled beside the product and skipped by Java serialization.
     */
    private transient Integer variacaoCodigoBarras;
    /**
     * Separate from listaTags; this one is only written through setTags.
     */
    private transient List<ProdutoTag> tags;
    private transient BigDecimal precoCusto;
    private transient BigDecimal custoAquisicao;
    private transient LocalDate dataPrecoCusto;
    private transient BigDecimal custoMedio;
    private transient BigDecimal precoUltimaCompra;
    private transient List<Long> idsEmpresa;
    private transient String fornecedor;
    private transient String hierarquia;
    private transient List<ProdutoImagem> imagensProduto;
    private transient BigDecimal precoPauta1;
    private transient BigDecimal precoPauta2;
    private transient BigDecimal precoPauta3;
    private transient BigDecimal precoPauta4;

    public String getEan() {
        return ean;
    }

    public Long getIdUnidadeMedida() {
        return idUnidadeMedida;
    }

    /**
     * Returns the stored code unchanged, unlike the SN and entry getters, which decode to
     * TributacaoProduto.
     */
    public String getTributacao() {
        return tributacao;
    }

    public Long getIdFornecedor() {
        return idFornecedor;
    }

    public Long getIdHierarquia() {
        return idHierarquia;
    }

    public String getCaminhoImagem() {
        return caminhoImagem;
    }

    public String getCaminhoIcone() {
        return caminhoIcone;
    }

    public String getEndereco() {
        return endereco;
    }

    public Integer getVariacaoCodigoBarras() {
        return variacaoCodigoBarras;
    }

    public void setTributacao(String tributacao) {
        this.tributacao = tributacao;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setTags(List<ProdutoTag> tags) {
        this.tags = tags;
    }

    public void setPrecoCusto(BigDecimal precoCusto) {
        this.precoCusto = precoCusto;
    }

    public void setCustoAquisicao(BigDecimal custoAquisicao) {
        this.custoAquisicao = custoAquisicao;
    }

    public void setDataPrecoCusto(LocalDate dataPrecoCusto) {
        this.dataPrecoCusto = dataPrecoCusto;
    }

    public void setCustoMedio(BigDecimal custoMedio) {
        this.custoMedio = custoMedio;
    }

    public void setPrecoUltimaCompra(BigDecimal precoUltimaCompra) {
        this.precoUltimaCompra = precoUltimaCompra;
    }

    public void setIdsEmpresa(List<Long> idsEmpresa) {
        this.idsEmpresa = idsEmpresa;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setHierarquia(String hierarquia) {
        this.hierarquia = hierarquia;
    }

    public void setImagensProduto(List<ProdutoImagem> imagensProduto) {
        this.imagensProduto = imagensProduto;
    }

    public String getNome() {
        return nome;
    }

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    public boolean isInativo() {
        // Only 1 means inactive; 0 or any other value reads as active.
        return inativo == 1;
    }

    public TributacaoProduto getTributacaoSN() {
        // Decoded on each call, not cached, so a new value in the text field shows up on the next
        // read.
        return EnumUtils.getPorId(TributacaoProduto.class, tributacaoSN);
    }

    public TributacaoProduto getSituacaoTributariaSNEntrada() {
        return EnumUtils.getPorId(TributacaoProduto.class, situacaoTributariaSNEntrada);
    }

    public TributacaoProduto getTributacaoEspecialNfceSat() {
        return EnumUtils.getPorId(TributacaoProduto.class, tributacaoEspecialNfceSat);
    }

    public TributacaoProduto getSituacaoTributariaEntrada() {
        return EnumUtils.getPorId(TributacaoProduto.class, situacaoTributariaEntrada);
    }

    /**
     * Stored as the enum itself, unlike the text-coded tax fields.
     */
    private TipoRegistroProduto tipo;

    public TipoRegistroProduto getTipo() {
        // A null field reads as PRODUTO, but the field stays null, so code that reads it directly
        // sees null.
        return tipo != null ? tipo : TipoRegistroProduto.PRODUTO;
    }
}
