package br.telnerio.api.publicapi.base;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base dos controllers da API pública: a sessão da chamada e as convenções da query string
 * (limit, offset, filtros campo=valor e condições campo.operador=valor).
 */
public abstract class AbstractApiController {

    public static final String LIMIT = "limit";
    public static final String OFFSET = "offset";
    private static final int LIMIT_PADRAO = 100;

    /**
     * Sessão na filial principal.
     */
    protected void criarSessaoApi() {
        // The cast selects the String overload, because a bare null would be ambiguous between
        // String and Long.
        criarSessaoApi((String) null);
    }

    /**
     * Sessão na filial do código; sem código, ou com um código que não existe, na principal.
     */
    protected void criarSessaoApi(String codigoFilial) {
        // A null or empty code never reaches FilialRN. A null branch makes the session open on the
        // main branch.
        SessaoUtil.iniciarSessao(Util.stringNullOrEmpty(codigoFilial) ? null : FilialRN.getInstance().buscarPorCodigo(codigoFilial));
    }

    /**
     * Sessão na filial do id; sem id, ou com um id que não existe, na principal.
     */
    protected void criarSessaoApi(Long idFilial) {
        SessaoUtil.iniciarSessao(idFilial == null ? null : FilialRN.getInstance().buscarPorId(idFilial));
    }

    protected FiltroSeparado getSepararFiltro(Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        return getSepararFiltro(queryMap, false);
    }

    /**
     * Cada chave campo.operador vira uma condição; as demais ficam no mapa. Com todosComoCondicao,
     * também os filtros campo=valor viram condições de igualdade, e no mapa ficam só limit e
     * offset.
     */
    protected FiltroSeparado getSepararFiltro(Map<String, String> queryMap, boolean todosComoCondicao) throws UnicoMensagemUsuarioException {
        FiltroSeparado filtroSeparado = new FiltroSeparado();
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            String chave = entry.getKey();
            // The operator is the text after the last dot. For "a.b.x", the field would be "a.b",
            // which getNomeCampo rejects.
            int ponto = chave.lastIndexOf('.');
            if (ponto >= 0) {
                // An unknown suffix is an error (API99) and is never treated as a plain filter.
                Operador operador = Operador.getPorSufixo(chave.substring(ponto + 1));
                if (operador == null) {
                    throw new UnicoMensagemUsuarioException("API99", "Filtro inválido: " + chave);
                }
                String campo = getNomeCampo(chave.substring(0, ponto));
                // Only CONTIDO_EM splits the value on commas, so "1,2,3" becomes three values.
                // Other operators keep commas as part of the text.
                Object[] valores = operador == Operador.CONTIDO_EM ? entry.getValue().split(",") : new Object[]{entry.getValue()};
                filtroSeparado.getListaCondicao().add(new Condicao(campo, operador, valores));
            } else if (todosComoCondicao && !isLimitOffset(chave)) {
                filtroSeparado.getListaCondicao().add(new Condicao(getNomeCampo(chave), Operador.IGUAL, entry.getValue()));
            } else {
                // Plain keys are stored as they came, without passing through getNomeCampo.
                filtroSeparado.getMapQuery().put(chave, entry.getValue());
            }
        }
        return filtroSeparado;
    }

    public static boolean isLimitOffset(String chave) {
        return LIMIT.equals(chave) || OFFSET.equals(chave);
    }

    /**
     * O nome de um campo vai para o SQL, então só passa um identificador simples.
     */
    public static String getNomeCampo(String campo) throws UnicoMensagemUsuarioException {
        // A name must be a letter or underscore followed by letters, digits or underscores.
        // "nome_2" passes, while "2nome", "a.b" and "nome;x" are rejected.
        if (campo == null || !campo.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new UnicoMensagemUsuarioException("API99", "Filtro inválido: " + campo);
        }
        return campo;
    }

    /**
     * Sem limit, a página tem 100 linhas; sem offset, começa na primeira.
     */
    protected LimitOffset getLimitOffset(Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        return new LimitOffset(getInteiro(queryMap, LIMIT, LIMIT_PADRAO), getInteiro(queryMap, OFFSET, 0));
    }

    private int getInteiro(Map<String, String> queryMap, String chave, int padrao) throws UnicoMensagemUsuarioException {
        // A null map gives the defaults.
        String valor = queryMap != null ? queryMap.get(chave) : null;
        if (Util.stringNullOrEmpty(valor)) {
            return padrao;
        }
        // One to nine digits keeps parseInt within int range (at most 999999999) and rejects
        // signs, so the value is never negative. Zero is accepted, and surrounding spaces are
        // trimmed first.
        if (!valor.trim().matches("\\d{1,9}")) {
            throw new UnicoMensagemUsuarioException("API100", "O parâmetro " + chave + " deve ser um número inteiro positivo.");
        }
        return Integer.parseInt(valor.trim());
    }

    protected void montaLimitOffSet(USelect select, LimitOffset limitOffset) {
        select.setLimit(limitOffset.getLimit());
        select.setOffset(limitOffset.getOffset());
    }

    /**
     * Ordem das listagens; por padrão, pelo id.
     */
    protected List<Ordem> getOrdenacaoSql() {
        // Each call returns a new mutable list, so subclasses can override this or add to the
        // result.
        List<Ordem> ordens = new ArrayList<>();
        ordens.add(new Ordem("id"));
        return ordens;
    }
}
