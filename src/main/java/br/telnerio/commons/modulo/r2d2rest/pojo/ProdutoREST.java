/*
 * Flat product record sent to the apps and serialized from its private fields, so fields without
 * getters still appear in the JSON. Only identity, company, type, stock balances and the three
 * lists have setters. The other fields can be filled by a name-based copy such as
 * ConversorProdutoREST.converter, since each field matches a source field of the same name.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.pojo.ProdutoPautaPreco;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.List;

import unichef.unimobile.pojo.PrecoRP;
import unichef.unimobile.pojo.ProdutoEanRP;

/**
 * Produto como os apps o recebem; idRepresentada é o id do produto.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ProdutoREST {

    private Long idRepresentada;
    private Long idEmpresa;
    private String codigo;
    private String nome;
    private String tipo;
    private String ean;
    private BigDecimal preco;
    private Long idUnidadeMedida;
    private Long idHierarquia;
    /**
     * Branch balance and company-wide total, as in ProdutoEstoqueREST. Both are set separately
     * from the rest.
     */
    private BigDecimal saldoEstoque;
    private BigDecimal saldoEstoqueTotal;
    /**
     * The three lists stay null until their setters run, so a product can go out without barcodes,
     * prices or price-list entries.
     */
    private List<ProdutoEanRP> codigosBarra;
    private List<PrecoRP> precosRP;
    private List<ProdutoPautaPreco> pautaPrecoList;

    public Long getIdRepresentada() {
        return idRepresentada;
    }

    public void setIdRepresentada(Long idRepresentada) {
        this.idRepresentada = idRepresentada;
    }

    public Long getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Long idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setSaldoEstoque(BigDecimal saldoEstoque) {
        this.saldoEstoque = saldoEstoque;
    }

    public void setSaldoEstoqueTotal(BigDecimal saldoEstoqueTotal) {
        this.saldoEstoqueTotal = saldoEstoqueTotal;
    }

    public void setCodigosBarra(List<ProdutoEanRP> codigosBarra) {
        this.codigosBarra = codigosBarra;
    }

    public void setPrecosRP(List<PrecoRP> precosRP) {
        this.precosRP = precosRP;
    }

    public void setPautaPrecoList(List<ProdutoPautaPreco> pautaPrecoList) {
        this.pautaPrecoList = pautaPrecoList;
    }
}
