package br.telnerio.api.publicapi.mobile.dto;

import br.telnerio.commons.domain.pojo.Variacao;

import java.util.ArrayList;
import java.util.List;

/**
 * Grade de variações de um produto: as linhas, as colunas e o saldo de cada posição da grade.
 */
public class VariacaoDTO {

    /**
     * linhas and colunas stay null until they are set.
     */
    private List<Variacao> linhas;
    private List<Variacao> colunas;
    /**
     * Final and never null. Callers add each position's balance through getVariacoesSaldo, which
     * returns this list itself.
     */
    private final List<SaldoVariacaoDTO> variacoesSaldo = new ArrayList<>();

    public List<Variacao> getLinhas() {
        return linhas;
    }

    public void setLinhas(List<Variacao> linhas) {
        this.linhas = linhas;
    }

    public List<Variacao> getColunas() {
        return colunas;
    }

    public void setColunas(List<Variacao> colunas) {
        this.colunas = colunas;
    }

    public List<SaldoVariacaoDTO> getVariacoesSaldo() {
        return variacoesSaldo;
    }
}
