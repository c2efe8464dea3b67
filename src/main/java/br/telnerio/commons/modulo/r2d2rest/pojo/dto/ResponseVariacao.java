/*
 * Wraps the variation list in one object, so the JSON has a variacoes property instead of a bare
 * array.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import br.telnerio.commons.domain.pojo.Variacao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ResponseVariacao {

    private final List<Variacao> variacoes;

    public ResponseVariacao(List<Variacao> variacoes) {
        this.variacoes = variacoes;
    }
}
