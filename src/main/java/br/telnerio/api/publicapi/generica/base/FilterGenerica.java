package br.telnerio.api.publicapi.generica.base;

import br.telnerio.api.publicapi.base.AbstractApiController;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Filtros simples da API genérica: cada campo=valor vira uma condição de igualdade sobre a coluna
 * do mesmo nome; limit e offset não são filtros.
 */
public class FilterGenerica {

    private final Map<String, String> queryMap;

    public FilterGenerica(Map<String, String> queryMap) {
        this.queryMap = queryMap;
    }

    /**
     * Every key except limit and offset becomes an equality condition. The key goes through
     * getNomeCampo, the value is used as given, and the order follows the map's iteration order.
     * An empty map gives an empty list.
     */
    public List<Condicao> convert2USelect() throws UnicoMensagemUsuarioException {
        List<Condicao> condicoes = new ArrayList<>();
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            if (!AbstractApiController.isLimitOffset(entry.getKey())) {
                condicoes.add(new Condicao(AbstractApiController.getNomeCampo(entry.getKey()), Operador.IGUAL, entry.getValue()));
            }
        }
        return condicoes;
    }
}
