/*
 * Carries a product to the mobile apps as JSON. Because of the field-visibility setting, Jackson
 * reads every field directly, so fields with no getter, such as codigo or saldo, are still
 * serialized, and the few getters and setters do not limit the output. The setters cover the
 * values assigned one at a time. The price-list entries are instead added in place through the
 * list that getProdutoPautaPrecoList returns.
 */
package br.telnerio.api.publicapi.mobile.dto;

import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.ProdutoImagem;
import br.telnerio.commons.domain.pojo.ProdutoPautaPreco;
import br.telnerio.commons.domain.pojo.ProdutoTag;
import br.telnerio.commons.domain.pojo.Unidademedida;
import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Produto para os apps (o JSON lê os atributos): os do cadastro com o mesmo nome e tipo vêm por
 * cópia; saldos, embalagens, unidade e pautas o controller preenche.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ProdutoDTO {

    /**
     * Final and created empty, so it is never null. Callers add entries to the list returned by
     * the getter instead of replacing it, and with no entries it serializes as an empty array.
     */
    private final List<ProdutoPautaPreco> produtoPautaPrecoList = new ArrayList<>();

    /**
     * Fields that have no setter here either get their value through the copy described above or
     * stay null. With field visibility ANY, each one is still written to the JSON, nulls included
     * under Jackson's default settings.
     */
    private Long id;
    private String codigo;
    private String nome;
    private String ean;
    private BigDecimal preco;
    private BigDecimal precoPauta1;
    private BigDecimal precoPauta2;
    private BigDecimal precoPauta3;
    private BigDecimal precoPauta4;
    private BigDecimal precoPromocao;
    private BigDecimal precoOriginal;
    private String tributacao;
    private String tributacaoSN;
    private String situacaoTributariaSNEntrada;
    private String tributacaoEspecialNfceSat;
    private String situacaoTributariaEntrada;
    private Long idUnidadeMedida;
    private Unidademedida objUnidadeMedida;
    private String fornecedor;
    private String nomeFornecedor;
    private String hierarquia;
    private List<ProdutoTag> tags;
    private BigDecimal precoCusto;
    private BigDecimal custoAquisicao;
    private LocalDate dataPrecoCusto;
    private BigDecimal custoMedio;
    private BigDecimal precoUltimaCompra;
    private List<Long> idsEmpresa;
    private List<ProdutoImagem> imagensProduto;
    private String endereco;
    private Integer inativo;
    /**
     * Primitive, so it defaults to false and always has a value in the JSON, unlike the boxed
     * fields, which can be null.
     */
    private boolean possuivariacao;
    private List<Embalagem> embalagens;
    private BigDecimal saldo;
    private BigDecimal saldoPrevisto;
    /**
     * Stays null until setVariacaoDTO is called.
     */
    private VariacaoDTO variacaoDTO;

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    public BigDecimal getPrecoPauta1() {
        return precoPauta1;
    }

    public BigDecimal getPrecoPauta2() {
        return precoPauta2;
    }

    public BigDecimal getPrecoPauta3() {
        return precoPauta3;
    }

    public BigDecimal getPrecoPauta4() {
        return precoPauta4;
    }

    public void setPrecoPromocao(BigDecimal precoPromocao) {
        this.precoPromocao = precoPromocao;
    }

    public void setPrecoOriginal(BigDecimal precoOriginal) {
        this.precoOriginal = precoOriginal;
    }

    public void setTributacaoSN(String tributacaoSN) {
        this.tributacaoSN = tributacaoSN;
    }

    public void setSituacaoTributariaSNEntrada(String situacaoTributariaSNEntrada) {
        this.situacaoTributariaSNEntrada = situacaoTributariaSNEntrada;
    }

    public void setTributacaoEspecialNfceSat(String tributacaoEspecialNfceSat) {
        this.tributacaoEspecialNfceSat = tributacaoEspecialNfceSat;
    }

    public void setSituacaoTributariaEntrada(String situacaoTributariaEntrada) {
        this.situacaoTributariaEntrada = situacaoTributariaEntrada;
    }

    public void setObjUnidadeMedida(Unidademedida objUnidadeMedida) {
        this.objUnidadeMedida = objUnidadeMedida;
    }

    public void setNomeFornecedor(String nomeFornecedor) {
        this.nomeFornecedor = nomeFornecedor;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setInativo(Integer inativo) {
        this.inativo = inativo;
    }

    public void setPossuivariacao(boolean possuivariacao) {
        this.possuivariacao = possuivariacao;
    }

    public void setEmbalagens(List<Embalagem> embalagens) {
        this.embalagens = embalagens;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public void setSaldoPrevisto(BigDecimal saldoPrevisto) {
        this.saldoPrevisto = saldoPrevisto;
    }

    public void setVariacaoDTO(VariacaoDTO variacaoDTO) {
        this.variacaoDTO = variacaoDTO;
    }

    /**
     * Returns the live list, not a copy, so entries added through it go straight into the
     * serialized output.
     */
    public List<ProdutoPautaPreco> getProdutoPautaPrecoList() {
        return produtoPautaPrecoList;
    }
}
