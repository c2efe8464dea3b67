package br.telnerio.commons.modulo.r2d2rest.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

import unichef.unimobile.pojo.PrecoRP;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ProdutoPrecoREST {

    private final Long idProduto;
    private final List<PrecoRP> precos;

    public ProdutoPrecoREST(Long idProduto, List<PrecoRP> precos) {
        this.idProduto = idProduto;
        this.precos = precos;
    }
}
