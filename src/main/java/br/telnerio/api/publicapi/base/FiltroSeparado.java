package br.telnerio.api.publicapi.base;

import br.telnerio.commons.core.sql.usql.Condicao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parâmetros de uma listagem separados em filtros simples (campo=valor, com limit e offset) e
 * condições explícitas (campo.operador=valor).
 */
public class FiltroSeparado {

    /**
     * Both collections are created once and handed out directly. getSepararFiltro fills them
     * through the getters, and callers may change them.
     */
    private final Map<String, String> mapQuery = new HashMap<>();
    private final List<Condicao> listaCondicao = new ArrayList<>();

    public Map<String, String> getMapQuery() {
        return mapQuery;
    }

    public List<Condicao> getListaCondicao() {
        return listaCondicao;
    }
}
