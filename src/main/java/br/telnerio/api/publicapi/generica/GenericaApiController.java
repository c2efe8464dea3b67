/*
 * Exposes data-dictionary tables as a read-only REST API under one path. The endpoint name picks a
 * published table, and the query string turns into SQL conditions, limit/offset and ordering on a
 * USelect. POST, PUT and DELETE always answer 422. The two GET forms both feed getRequest, which
 * validates the table and builds the select. It then runs the query and returns each row as an
 * ordered map of the visible columns plus currenttimemillis. Any UnicoMensagemUsuarioException
 * from that path becomes a 422 response carrying its message.
 */
package br.telnerio.api.publicapi.generica;

import br.telnerio.api.publicapi.base.AbstractApiController;
import br.telnerio.api.publicapi.base.FiltroSeparado;
import br.telnerio.api.publicapi.generica.base.FilterGenerica;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.DicionarioDados;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.model.Coluna;
import br.telnerio.commons.core.sql.model.Tabela;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.OperadorLogico;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.Util;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Classe é responsavel por fazer as chamadas de API para todos os endpoint do Dicionario de Dados
 *
 */
@RestController
@RequestMapping("/public-api/v1/commons")
public class GenericaApiController extends AbstractApiController {


    /**
     * Writes are refused for every endpoint name, without looking the table up.
     */
    @RequestMapping(value = "/{endpoint}", method = RequestMethod.POST)
    @DBAutoCommit
    public ResponseEntity<?> create(@PathVariable String endpoint) {
        return new ResponseEntity<>(this.getInconsistencia("Operação não permitida."), HttpStatus.UNPROCESSABLE_ENTITY);
    }

    @RequestMapping(value = "/{endpoint}", method = RequestMethod.PUT)
    @DBAutoCommit
    public ResponseEntity<?> update(@PathVariable String endpoint) {
        return new ResponseEntity<>(this.getInconsistencia("Operação não permitida."), HttpStatus.UNPROCESSABLE_ENTITY);
    }


    @RequestMapping(value = "/{endpoint}", method = RequestMethod.DELETE)
    @DBAutoCommit
    public ResponseEntity<?> delete(@PathVariable String endpoint) {
        return new ResponseEntity<>(this.getInconsistencia("Operação não permitida."), HttpStatus.UNPROCESSABLE_ENTITY);
    }

    @RequestMapping(value = "/{endpoint}", method = RequestMethod.GET)
    @DBAutoCommit
    public ResponseEntity<?> read(@PathVariable String endpoint, @RequestParam Map<String, String> queryMap) {
        try {
            return new ResponseEntity<>(this.getRequest(endpoint, queryMap), HttpStatus.OK);
        } catch (UnicoMensagemUsuarioException ex) {
            return new ResponseEntity<>(this.getInconsistencia(ex.getMessage()), HttpStatus.UNPROCESSABLE_ENTITY);
        }
    }

    /**
     * Turns the path code into an id filter; for example, estado/2 queries table estado with id=2.
     * A non-integer code such as estado/abc fails with API98 and a 422.
     */
    @RequestMapping(value = "/{endpoint}/{codigo}", method = RequestMethod.GET)
    @DBAutoCommit
    public ResponseEntity<?> read(@PathVariable String endpoint, @PathVariable String codigo) {
        try {
            if (!Util.isInteger(codigo)) {
                throw new UnicoMensagemUsuarioException("API98", "Parâmetro incorreto.");
            }
            Map<String, String> mapQuery = new HashMap<>();
            mapQuery.put("id", codigo);

            return new ResponseEntity<>(this.getRequest(endpoint, mapQuery), HttpStatus.OK);
        } catch (UnicoMensagemUsuarioException ex) {
            return new ResponseEntity<>(this.getInconsistencia(ex.getMessage()), HttpStatus.UNPROCESSABLE_ENTITY);
        }
    }

    /**
     * Splits the query map into plain field filters and extra conditions, then validates the
     * table, selects its visible columns and adds both kinds of condition. After that it applies
     * limit/offset and ordering and converts the rows. A null or empty query map leaves both
     * filter collections empty.
     */
    public List<LinkedHashMap<String, Object>> getRequest(String nomeTabela, Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        List<Condicao> condicoesExtra = new ArrayList<>();
        Map<String, String> mapQuery = new HashMap<>();
        if(!Util.mapNullOrEmpty(queryMap)) {
            FiltroSeparado filtroSeparado = getSepararFiltro(queryMap);

            mapQuery = filtroSeparado.getMapQuery();
            condicoesExtra = filtroSeparado.getListaCondicao();
        }
        Tabela tabela = this.buscarValidarTabela(nomeTabela);
        // Filled by montaSql as a side effect, then used as the exact list of columns read back
        // from each row.
        List<String> listaColunasCamposJson = new ArrayList<>();
        USelect uSelect = this.montaSql(tabela, listaColunasCamposJson);
        this.carregaCondicoesSQL(uSelect, mapQuery);
        this.carregaCondicoesExtraSQL(uSelect, condicoesExtra);
        // Limit and offset are read from the raw query map, not from the split filters.
        this.montaLimitOffSet(uSelect, this.getLimitOffset(queryMap));
        uSelect.addAllOrdem(this.getOrdenacaoSql());
        return buscaObjetosConverter(uSelect, listaColunasCamposJson);
    }

    /**
     * Each result row becomes a LinkedHashMap whose keys follow the selected column order; the
     * try-with-resources closes the Sql after the last row.
     */
    private List<LinkedHashMap<String, Object>> buscaObjetosConverter(USelect uSelect, List<String> listaColunasCamposJson) {
        List<LinkedHashMap<String, Object>> listaObjeto = new ArrayList<>();
        try (Sql sql = new Sql(uSelect)) {
            sql.executaQuery();
            while (sql.next()) {
                LinkedHashMap<String, Object> resultado = new LinkedHashMap<>();
                for (String campo : listaColunasCamposJson) {
                    resultado.put(campo, sql.getObject(campo));
                }
                listaObjeto.add(resultado);
            }
        }
        return listaObjeto;
    }

    /**
     * Selects from the table's endpoint name, in the iteration order of its column map, skipping
     * hidden columns. It always ends with currenttimemillis; a null table or one with no columns
     * yields null.
     */
    private USelect montaSql(Tabela tabela, List<String> listaColunasCamposJson) {
        USelect uSelect = null;
        if (tabela != null && !Util.mapNullOrEmpty(tabela.getColunas())) {
            uSelect = new USelect(tabela.getEndpointApi());
            for (Map.Entry<String, Coluna> entry : tabela.getColunas().entrySet()) {
                if (!isImprimirColuna(tabela, entry)) {
                    continue;
                }
                uSelect.add(new ColunaSQL(entry.getKey()));
                listaColunasCamposJson.add(entry.getKey());
            }
            uSelect.add(new ColunaSQL("currenttimemillis"));
            listaColunasCamposJson.add("currenttimemillis");
        }
        return uSelect;
    }

    /**
     * The id column is always kept. Any other column needs isMostrarGrid, and, when the table has
     * a non-empty API field list, a matching entry compared trimmed and case-insensitively. For
     * example, with the list [" nome "], nome is kept but uf is dropped even if shown in the grid.
     */
    private boolean isImprimirColuna(Tabela tabela, Map.Entry<String, Coluna> entry) {
        boolean isImprimir = true;
        if (!entry.getKey().equalsIgnoreCase("id") &&
                (!entry.getValue().isMostrarGrid() || (!Util.listNullOrEmpty(tabela.getListaCamposApi()) &&
                tabela.getListaCamposApi().stream().noneMatch(item -> item.trim().equalsIgnoreCase(entry.getKey()))))) {
            isImprimir = false;
        }
        return isImprimir;
    }

    private void carregaCondicoesSQL(USelect uSelect, Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        FilterGenerica filter = new FilterGenerica(queryMap);
        List<Condicao> listaCondicoes = filter.convert2USelect();

        if (!Util.listNullOrEmpty(listaCondicoes)) {
            uSelect.addAll(listaCondicoes);
        }
    }

    /**
     * The E connector is added only when plain conditions already exist, so with no field filters
     * the extra conditions start the WHERE clause directly; for a=1 plus extras the result is a=1
     * E extras.
     */
    private void carregaCondicoesExtraSQL(USelect uSelect, List<Condicao> listaCondicoesExtra) {
        if (!Util.listNullOrEmpty(listaCondicoesExtra)) {
            if (!uSelect.getCondicoes().isEmpty()) {
                uSelect.add(new Condicao(OperadorLogico.E));
            }
            uSelect.addAll(listaCondicoesExtra);
        }
    }

    /**
     * Fails with API95 for a blank name, API96 when the dictionary is empty and API97 when nothing
     * matches. A table matches when its endpoint name equals the request case-insensitively and it
     * is flagged as published; the first match in map order wins.
     */
    private Tabela buscarValidarTabela(String nomeTabela) throws UnicoMensagemUsuarioException {
        if (Util.stringNullOrEmpty(nomeTabela)) {
            throw new UnicoMensagemUsuarioException("API95", "Informe o relacionamento desejado.");
        }
        Map<String, Tabela> mapTabelasEndpointApi = DicionarioDados.getInstance().getTabelas();
        if (Util.mapNullOrEmpty(mapTabelasEndpointApi)) {
            throw new UnicoMensagemUsuarioException("API96", "Não carregou a dicionário de dados.");
        }
        Tabela tabela = null;
        for (Map.Entry<String, Tabela> entry : mapTabelasEndpointApi.entrySet()) {
            if (entry.getValue().getEndpointApi().equalsIgnoreCase(nomeTabela) && entry.getValue().isPublicaApi()) {
                tabela = entry.getValue();
                break;
            }
        }
        if (tabela == null) {
            throw new UnicoMensagemUsuarioException("API97", "Não encontrou o relacionamento no dicionário.");
        }
        return tabela;
    }

    /**
     * The message goes into the errors list, and a fixed hint to check the documentation is added
     * to the messages list.
     */
    private ResponseGenerica getInconsistencia(String mensagem) {
        ResponseGenerica resposta = new ResponseGenerica();
        resposta.setErros(Collections.singletonList(mensagem));
        resposta.getMensagens().add("Verifique a documentação.");
        return resposta;
    }
}
