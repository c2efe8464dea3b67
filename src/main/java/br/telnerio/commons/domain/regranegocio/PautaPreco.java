package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/**
 * Pauta (tabela) de preço; a pauta 0 é o preço de venda e as pautas 1 a 4, as do produto.
 */
public class PautaPreco extends AbstractPojo {

    /**
     * Display name, copied by ProdutoPautaPrecoRN into each product price row.
     */
    private String nome;

    public String getNome() {
        return nome;
    }
}
