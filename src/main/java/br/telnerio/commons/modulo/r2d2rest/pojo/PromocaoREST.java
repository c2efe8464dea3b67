/*
 * Wraps the promotional prices in one object, so the JSON has a precos property instead of a bare
 * array.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

import unichef.unimobile.pojo.PrecoRP;

/**
 * Os preços em promoção.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class PromocaoREST {

    private final List<PrecoRP> precos;

    public PromocaoREST(List<PrecoRP> precos) {
        this.precos = precos;
    }
}
