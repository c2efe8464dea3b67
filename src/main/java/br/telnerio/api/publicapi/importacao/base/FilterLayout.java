/*
 * Turns a listing's query parameters into equality conditions on a LayoutTabela's columns. It
 * skips the paging keys and rejects any name the layout lacks.
 */
package br.telnerio.api.publicapi.importacao.base;

import br.telnerio.api.publicapi.base.AbstractApiController;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unico.importacao.LayoutCampo;
import unico.importacao.LayoutTabela;

/**
 * Filtros simples de uma listagem de layout: cada campo=valor, com o nome de um campo do layout
 * (sem diferença de maiúsculas), vira uma igualdade sobre a coluna desse campo no select.
 */
public class FilterLayout {

    private final LayoutTabela layout;
    private final Map<String, String> queryMap;

    public FilterLayout(LayoutTabela layout, Map<String, String> queryMap) {
        this.layout = layout;
        this.queryMap = queryMap;
    }

    /**
     * Returns one condition per non-paging key; the first unknown key stops the whole conversion
     * with an API99 error.
     */
    public List<Condicao> convert2USelect() throws UnicoMensagemUsuarioException {
        List<Condicao> condicoes = new ArrayList<>();
        // A null or empty query gives no conditions, so the listing is unfiltered.
        if (Util.mapNullOrEmpty(queryMap)) {
            return condicoes;
        }
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            if (AbstractApiController.isLimitOffset(entry.getKey())) {
                continue;
            }
            // Only fields whose getImportacaoItens() is null can be filtered. The match ignores
            // case, so ?NOME=Ana finds attribute nome, and when several fields match, the first
            // one the values stream yields wins.
            LayoutCampo campo = layout.getCampos().values().stream()
                    .filter(item -> item.getImportacaoItens() == null && item.getAtributo().equalsIgnoreCase(entry.getKey()))
                    .findFirst()
                    .orElseThrow(() -> new UnicoMensagemUsuarioException("API99", "Filtro inválido: " + entry.getKey()));
            // The select names the column by the alias when one is set, otherwise by the
            // attribute; for example, a field with no alias and attribute nome gives nome.
            String alias = !Util.stringNullOrEmpty(campo.getAlias()) ? campo.getAlias() : campo.getAtributo();
            condicoes.add(new Condicao(alias, Operador.IGUAL, entry.getValue()));
        }
        return condicoes;
    }
}
