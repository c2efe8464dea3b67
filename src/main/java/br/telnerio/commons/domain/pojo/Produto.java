package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.IAT;

import java.math.BigDecimal;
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
    private Integer possuiVariacao;
    private Integer enviarOutrosECommerce;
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
    private transient List<ProdutoPreco> listaPrecos;
    private transient List<ProdutoCusto> listaCustos;
    private transient List<ProdutoTag> listaTags;
    private transient List<ProdutoAtributo> listaAtributos;

    public String getCodigo() {
        return codigo;
    }

    public boolean isPossuiVariacao() {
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
        if (listaPrecos == null) {
            listaPrecos = new ArrayList<>();
        }
        return listaPrecos;
    }

    public List<ProdutoCusto> getListaCustos() {
        if (listaCustos == null) {
            listaCustos = new ArrayList<>();
        }
        return listaCustos;
    }

    public List<ProdutoTag> getListaTags() {
        if (listaTags == null) {
            listaTags = new ArrayList<>();
        }
        return listaTags;
    }

    public List<ProdutoAtributo> getListaAtributos() {
        if (listaAtributos == null) {
            listaAtributos = new ArrayList<>();
        }
        return listaAtributos;
    }

    private int casasDecimais = 2;
    private String iat;
    private BigDecimal porcaoOpcional;
    private Long idPontoImpressao;

    public int getCasasDecimais() {
        return casasDecimais;
    }

    public IAT getIat() {
        return iat != null ? IAT.valueOf(iat) : IAT.ARREDONDAMENTO;
    }

    public BigDecimal getPorcaoOpcional() {
        return porcaoOpcional;
    }

    public Long getIdPontoImpressao() {
        return idPontoImpressao;
    }
}
