/*
 * Generic REST base that creates, reads, updates, deletes and lists records described by a layout
 * table. Create and update normalize the layout's fields in place and open an API session. They
 * then build a fresh ImportacaoBase and a processing object from the factory and hand all of it to
 * the subclass's abstract create or update. Reads clone a select built once from the default
 * layout, narrow it by the base column or by query-string filters, and turn each row into a new
 * layout through getObjeto. One-to-many item fields are filled by one extra query per parent row.
 */
package br.telnerio.api.publicapi.importacao.base;

import br.telnerio.api.publicapi.base.AbstractApiController;
import br.telnerio.api.publicapi.base.FiltroSeparado;
import br.telnerio.api.publicapi.base.LimitOffset;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoException;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.importacao.AnotacaoImportacaoItens;
import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.OperadorLogico;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayout;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import unico.importacao.LayoutCampo;
import unico.importacao.LayoutTabela;

/**
 * Layout fixes the table and its fields, Request carries the layout sent in a body, and
 * Processamento is the processing object each write request gets from the factory.
 */
public abstract class AbstractImportacaoApiController<Layout extends LayoutTabela, Request extends RequestLayout<Layout>, Processamento extends ProcessamentoLayout<?>>
        extends AbstractApiController {

    /**
     * Template instance made once in the constructor; its table and field map drive every select
     * and every row mapping, and no request data is written into it.
     */
    protected final Layout layoutDefault;
    private final Supplier<Processamento> processamentoFactory;
    private final Class<Layout> clazzLayoutTabela;
    /**
     * Volatile so that a select fully built by one thread is seen complete by the others; it is
     * built lazily by montarSelect and is never modified afterwards, only cloned.
     */
    private volatile USelect selectBase;
    /**
     * Column matched against the path value in read; it starts as "codigo" and can be changed by
     * subclasses through setColunaBase.
     */
    private String colunaBase;

    /**
     * clazzLayoutTabela must be assigned before newInstance runs, because newInstance reads it; a
     * layout class without an accessible no-arg constructor makes construction fail with
     * UnicoException API04.
     */
    public AbstractImportacaoApiController(Supplier<Processamento> processamentoFactory, final Class<Layout> clazzLayoutTabela) {
        super();
        this.processamentoFactory = processamentoFactory;
        this.clazzLayoutTabela = clazzLayoutTabela;
        layoutDefault = newInstance();
        colunaBase = "codigo";
    }

    /**
     * Each call returns a new base set to overwrite existing records, so requests never share
     * import state.
     */
    protected ImportacaoBase newImportacaoBase() {
        final ImportacaoBase importacaoBase = new ImportacaoBase(false);
        importacaoBase.setSobrescreverRegistros(true);
        return importacaoBase;
    }

    /**
     * Each call takes a new object from the factory and sets the given base as its reader; the
     * base passed in must be the one whose model was cleared for the session.
     */
    protected Processamento newProcessamentoLayout(final ImportacaoBase importacaoBase) {
        final Processamento processamento = processamentoFactory.get();
        processamento.setLeitorArquivo(importacaoBase);
        return processamento;
    }

    /**
     * Only UnicoMensagemUsuarioException is turned into a 422 with the message stripped of its
     * error code; any other exception leaves the method. On success the status comes from the
     * subclass's ResponseLayout.
     */
    @RequestMapping(method = RequestMethod.POST)
    @DBTransaction
    public ResponseEntity<ResponseLayout> create(@RequestBody final Request request) {
        ResponseEntity<ResponseLayout> response;
        try {
            // Validation rewrites the request's layout in place, so the subclass receives trimmed,
            // truncated and zero-filled values; here it runs before the session is created.
            validarCampos(request.getLayout()); //Formata Objetos
            criarSessaoApi();
            Sessao sessao = SessaoUtil.getSessao();
            final ImportacaoBase importacaoBase = newImportacaoBase();
            // The session is fetched only after criarSessaoApi, since clearing the model needs it.
            importacaoBase.getModel().clear(sessao);

            final Processamento processamento = newProcessamentoLayout(importacaoBase);
            final ResponseLayout responseLayout = create(sessao, request.getLayout(), importacaoBase, processamento);
            response = new ResponseEntity<>(responseLayout, responseLayout.getHttpsStatus());
        } catch (UnicoMensagemUsuarioException ex) {
            response = new ResponseEntity<>(new ResponseLayout(Collections.singletonList(ex.getMensagemSemCodigoDeErro())), HttpStatus.UNPROCESSABLE_ENTITY);
        }
        return response;
    }

    /**
     * Subclass hook behind the DELETE endpoint; throwing UnicoMensagemUsuarioException turns into
     * a 422 whose body is the exception message.
     */
    public abstract void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException;

    /**
     * Subclass hook for POST; it gets the normalized layout, a cleared base and a processing
     * object already wired to that base.
     */
    protected abstract ResponseLayout create(Sessao sessao, Layout layout, ImportacaoBase importacaoBase, Processamento processamentoLayout) throws UnicoMensagemUsuarioException;

    /**
     * Subclass hook for PUT with the same inputs as create.
     */
    protected abstract ResponseLayout update(Sessao sessao, Layout layout, ImportacaoBase importacaoBase, Processamento processamento) throws UnicoMensagemUsuarioException;

    /**
     * Finds the first row whose base column equals the path value; the optional filial is passed
     * to session creation. A missing row and any thrown error both give 422 with an empty body, so
     * a caller cannot tell them apart.
     */
    @RequestMapping(value = "/{codigo}", method = RequestMethod.GET)
    @DBAutoCommit
    public ResponseEntity<Layout> read(@PathVariable final String codigo, @RequestParam(required = false) final String filial) throws UnicoMensagemUsuarioException {
        ResponseEntity<Layout> response;
        try {
            criarSessaoApi(filial);
            // montarSelect returns a clone, so the reference and condition added here never reach
            // the cached select.
            final USelect select = montarSelect();
            select.add(new Referencia(colunaBase, colunaBase));
            select.add(new Condicao(colunaBase, Operador.IGUAL, codigo));
            Layout layout = null;
            try (final Sql sql = new Sql(select)) {
                sql.executaQuery();
                if (sql.next()) {
                    layout = getObjeto(sql);
                }
            }
            if (layout == null) {
                response = new ResponseEntity<>(null, HttpStatus.UNPROCESSABLE_ENTITY);
            } else {
                response = new ResponseEntity<>(layout, HttpStatus.OK);
            }
        } catch (Throwable ex) {
            response = new ResponseEntity<>(null, HttpStatus.UNPROCESSABLE_ENTITY);
        }
        return response;
    }

    /**
     * Same flow as create, except that the session is opened before the fields are validated.
     */
    @RequestMapping(method = RequestMethod.PUT)
    @DBTransaction
    public ResponseEntity<ResponseLayout> update(@RequestBody final Request request) {
        ResponseEntity<ResponseLayout> response;
        try {
            criarSessaoApi();
            validarCampos(request.getLayout());
            final Sessao sessao = SessaoUtil.getSessao();
            final ImportacaoBase importacaoBase = newImportacaoBase();
            importacaoBase.getModel().clear(sessao);
            final Processamento processamento = newProcessamentoLayout(importacaoBase);
            final ResponseLayout responseLayout = update(sessao, request.getLayout(), importacaoBase, processamento);
            response = new ResponseEntity<>(responseLayout, responseLayout.getHttpsStatus());
        } catch (UnicoMensagemUsuarioException ex) {
            ResponseLayout responseLayout = new ResponseLayout(Collections.singletonList(ex.getMensagemSemCodigoDeErro()));
            response = new ResponseEntity<>(responseLayout, HttpStatus.UNPROCESSABLE_ENTITY);
        }
        return response;
    }

    /**
     * Unlike create and update, the 422 body here is getMessage rather than the text without the
     * error code; success returns 200 with no body.
     */
    @RequestMapping(value = "/{codigo}", method = RequestMethod.DELETE)
    @DBTransaction
    public ResponseEntity<String> delete(@PathVariable final String codigo) {
        ResponseEntity<String> response;
        try {
            criarSessaoApi();
            delete(SessaoUtil.getSessao(), codigo);
            response = new ResponseEntity<>(null, HttpStatus.OK);
        } catch (UnicoMensagemUsuarioException ex) {
            response = new ResponseEntity<>(ex.getMessage(), HttpStatus.UNPROCESSABLE_ENTITY);
        }
        return response;
    }

    /**
     * Every query parameter, paging keys included, goes to readAllExtras with no extra conditions.
     */
    @RequestMapping(method = RequestMethod.GET)
    @DBAutoCommit
    public ResponseEntity<Object> readAll(@RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        return readAllExtras(queryMap, null);
    }

    /**
     * Any Throwable, not only user-message errors, is answered with 422 and the exception's
     * message as a plain body; success returns the list with 200.
     */
    public ResponseEntity<Object> readAllExtras(Map<String, String> queryMap, List<Condicao> extras) {
        ResponseEntity<Object> response;
        try {
            List<Layout> objetos = montarListaObjetos(queryMap, extras);
            response = ResponseEntity.ok(objetos);
        } catch (Throwable ex) {
            response = new ResponseEntity<>(ex.getMessage(), HttpStatus.UNPROCESSABLE_ENTITY);
        }
        return response;
    }

    /**
     * Not mapped to a route here; subclasses can call it to split the query map through
     * getSepararFiltro into plain filters plus ready conditions, and a null or empty map skips the
     * split.
     */
    public ResponseEntity<Object> readAllSeparado(Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        ResponseEntity<Object> responseEntity;
        if (!Util.mapNullOrEmpty(queryMap)) {
            final FiltroSeparado filtroSeparado = getSepararFiltro(queryMap);
            responseEntity = readAllExtras(filtroSeparado.getMapQuery(), filtroSeparado.getListaCondicao());
        } else {
            responseEntity = readAllExtras(queryMap, null);
        }
        return responseEntity;
    }

    /**
     * Maps each exception to its message, keeping the input order.
     */
    protected List<String> converterExcecoes(List<UnicoImportacaoException> exceptions) {
        return exceptions.stream().map(UnicoMensagemUsuarioException::getMessage).collect(Collectors.toList());
    }

    protected void setColunaBase(String colunaBase) {
        this.colunaBase = colunaBase;
    }

    /**
     * Builds the cached select from layoutDefault: "id" comes first because getObjeto reads it to
     * load item lists. Then each field adds its column, with the column name and the alias each
     * falling back to the attribute. For example, attribute "nome" with both empty gives
     * ColunaSQL("nome","nome"). A converter adds its own SQL, and chavesEstrangeiras "a,b" is
     * passed as ["a","b"].
     */
    protected USelect montarSelect() {
        // The check is not synchronized, so two first requests may both build the select; each
        // builds the same select in a local and publishes it only when complete, and the last
        // assignment is kept.
        if (selectBase == null) {
            final USelect select = new USelect(layoutDefault.getTabela());
            select.add(new ColunaSQL("id", "id"));
            layoutDefault.getCampos().forEach((key, campo) -> {
                if (campo.getImportacaoItens() != null) {
                    //Se tiver itens, é 1_N e o select é feito depois no getObjeto
                } else {
                    String nomeColuna = !Util.stringNullOrEmpty(campo.getNomeColuna()) ? campo.getNomeColuna() : campo.getAtributo();
                    String alias = !Util.stringNullOrEmpty(campo.getAlias()) ? campo.getAlias() : campo.getAtributo();
                    if (campo.getConverter() != null) {
                        campo.getConverter().montarSql(select);
                    } else if (!Util.stringNullOrEmpty(campo.getChavesEstrangeiras())) {
                        select.add(new ColunaSQL(nomeColuna, alias, campo.getChavesEstrangeiras().split(",")));
                    } else {
                        select.add(new ColunaSQL(nomeColuna, alias));
                    }
                }
            });
            selectBase = select;
        }
        return selectBase.clonar();
    }

    /**
     * Maps the current row into a new layout, deriving each alias with the same fallback as
     * montarSelect so the names line up. Item fields run getItens with the row's id, which is one
     * query per row. Converter fields read their own columns, and boolean columns are read as int,
     * so 0 gives false and any other value, e.g. 2, gives true. Types not listed fall back to
     * getObject.
     */
    private Layout getObjeto(Sql sql) {
        Layout layout = newInstance();
        for (LayoutCampo campo : layoutDefault.getCampos().values()) {
            Object valor;
            String alias = !Util.stringNullOrEmpty(campo.getAlias()) ? campo.getAlias() : campo.getAtributo();
            if (campo.getImportacaoItens() != null) {
                BeanUtil.set(layout, campo.getAtributo(), getItens(campo.getImportacaoItens(), sql.getLong("id")));
                continue;
            } else {
                if (campo.getConverter() != null) {
                    BeanUtil.set(layout, campo.getAtributo(), campo.getConverter().getValue(sql));
                    continue;
                } else if (campo.getTipo() == String.class) {
                    valor = sql.getString(alias);
                } else if (campo.getTipo() == int.class || campo.getTipo() == Integer.class) {
                    valor = sql.getInt(alias);
                } else if (campo.getTipo() == long.class || campo.getTipo() == Long.class) {
                    valor = sql.getLong(alias);
                } else if (campo.getTipo() == BigDecimal.class) {
                    valor = sql.getBigDecimal(alias);
                } else if (campo.getTipo() == LocalDate.class) {
                    valor = sql.getDate(alias);
                } else if (campo.getTipo() == LocalDateTime.class) {
                    valor = sql.getDateTime(alias);
                } else if (campo.getTipo() == boolean.class || campo.getTipo() == Boolean.class) {
                    int intValor = sql.getInt(alias);
                    valor = intValor == 0 ? Boolean.FALSE : Boolean.TRUE;
                } else {
                    valor = sql.getObject(alias);
                }
            }

            BeanUtil.set(layout, campo.getAtributo(), valor);
        }
        return layout;
    }

    /**
     * A null layout fails with API18. Otherwise each field is normalized in place by its declared
     * type. Only the boxed Integer and Long types are compared, so int and long fields are not
     * touched, and types other than the four listed are left as sent.
     */
    protected void validarCampos(LayoutTabela layout) throws UnicoMensagemUsuarioException {
        if (layout == null) {
            throw new UnicoMensagemUsuarioException("API18", "O objeto principal não foi informado, por favor verifique os dados enviados.");
        }

        for (Integer numeroCampo : layout.getCampos().keySet()) {
            LayoutCampo layoutCampo = layout.getCampos().get(numeroCampo);
            final Class<?> tipoCampo = layoutCampo.getTipo();
            if (tipoCampo == String.class) {
                formatarString(layout, layoutCampo);
            } else if (tipoCampo == BigDecimal.class) {
                formatarBigDecimal(layout, layoutCampo);
            } else if (tipoCampo == Integer.class) {
                formatarInteiro(layout, layoutCampo);
            } else if (tipoCampo == Long.class) {
                formatarLong(layout, layoutCampo);
            }
        }
    }

    /**
     * Null becomes "" and is trimmed. An empty value with no default is stored as "". An empty
     * value with a default is not written back, so the field keeps what was sent, e.g. "  ".
     * Otherwise each "<br>" becomes the line separator before truncation, so with tamanho 5, "
     * abcdefg " ends as "abcde".
     */
    private void formatarString(LayoutTabela layout, LayoutCampo layoutCampo) {
        String valorPadrao = (String) layoutCampo.getValorDefault();
        String valorCampo = (String) BeanUtil.get(layout, layoutCampo.getAtributo());
        if (valorCampo == null) {
            valorCampo = "";
        }
        valorCampo = valorCampo.trim();
        if (valorCampo.isEmpty() && valorPadrao == null) {
            BeanUtil.set(layout, layoutCampo.getAtributo(), valorCampo);
        } else if (!valorCampo.isEmpty()) {
            if (valorCampo.contains("<br>")) {
                valorCampo = valorCampo.replace("<br>", Util.lineSeparator);
            }
            if (layoutCampo.getTamanho() > 0 && valorCampo.length() > layoutCampo.getTamanho()) {
                valorCampo = valorCampo.substring(0, layoutCampo.getTamanho());
            }
            BeanUtil.set(layout, layoutCampo.getAtributo(), valorCampo);
        }
    }

    /**
     * Null with no default becomes zero, and null with a default is left null. precision() counts
     * every significant digit and is compared with tamanho, so 12345.67 (precision 7) with tamanho
     * 6 fails with API02. Rounding then floors to decimais places: 2.789 becomes 2.78 and -2.781
     * becomes -2.79.
     */
    private void formatarBigDecimal(LayoutTabela layout, LayoutCampo layoutCampo) throws UnicoMensagemUsuarioException {
        BigDecimal valorPadrao = (BigDecimal) layoutCampo.getValorDefault();
        BigDecimal valorCampo = (BigDecimal) BeanUtil.get(layout, layoutCampo.getAtributo());
        if (valorCampo == null && valorPadrao == null) {
            BeanUtil.set(layout, layoutCampo.getAtributo(), BigDecimal.ZERO);
        } else if (valorCampo != null) {
            if (valorCampo.precision() > layoutCampo.getTamanho()) {
                throw new UnicoMensagemUsuarioException("API02", "A quantidade de numeros inteiros do campo " + layoutCampo.getDescricao() + " da tabela " + layout.getDescricaoLayout() + " é maior que " + layoutCampo.getPrecisao());
            }
            valorCampo = valorCampo.setScale(layoutCampo.getDecimais(), BigDecimal.ROUND_FLOOR);
            BeanUtil.set(layout, layoutCampo.getAtributo(), valorCampo);
        }
    }

    /**
     * Null with no default becomes 0; a null with a default is left null, since the default is not
     * applied here.
     */
    private void formatarInteiro(LayoutTabela layout, LayoutCampo layoutCampo) {
        Integer valorPadrao = (Integer) layoutCampo.getValorDefault();
        Integer valorCampo = (Integer) BeanUtil.get(layout, layoutCampo.getAtributo());
        if (valorCampo == null && valorPadrao == null) {
            BeanUtil.set(layout, layoutCampo.getAtributo(), 0);
        }
    }

    /**
     * Same rule as formatarInteiro with 0L: only a null value with no default is replaced.
     */
    private void formatarLong(LayoutTabela layout, LayoutCampo layoutCampo) {
        Long valorPadrao = (Long) layoutCampo.getValorDefault();
        Long valorCampo = (Long) BeanUtil.get(layout, layoutCampo.getAtributo());
        if (valorCampo == null && valorPadrao == null) {
            BeanUtil.set(layout, layoutCampo.getAtributo(), 0L);
        }
    }

    /**
     * A throwaway item instance supplies the table and fields, and rows are filtered by the item's
     * link column equal to the parent id. Columns are aliased by attribute name only, without the
     * alias fallback used for the main layout, and the reads below use that same attribute name. A
     * class that cannot be instantiated raises UnicoException API03.
     */
    private List<LayoutTabela> getItens(AnotacaoImportacaoItens importacaoItens, Long idPai) {
        try {
            LayoutTabela layoutItem = (LayoutTabela) importacaoItens.classe().newInstance();
            final USelect select = new USelect(layoutItem.getTabela());
            select.add(new Referencia(importacaoItens.nomeColuna(), importacaoItens.nomeColuna()));
            select.add(new Condicao(importacaoItens.nomeColuna(), Operador.IGUAL, idPai));
            layoutItem.getCampos().forEach((key, campo) -> {
                String nomeColuna = !Util.stringNullOrEmpty(campo.getNomeColuna()) ? campo.getNomeColuna() : campo.getAtributo();
                if (campo.getConverter() != null) {
                    campo.getConverter().montarSql(select);
                } else if (!Util.stringNullOrEmpty(campo.getChavesEstrangeiras())) {
                    select.add(new ColunaSQL(nomeColuna, campo.getAtributo(), campo.getChavesEstrangeiras().split(",")));
                } else {
                    select.add(new ColunaSQL(nomeColuna, campo.getAtributo()));
                }
            });
            List<LayoutTabela> objetos = new ArrayList<>();
            try (final Sql sql = new Sql(select)) {
                sql.executaQuery();
                while (sql.next()) {
                    // A new item per row; layoutItem only serves as the field template.
                    LayoutTabela item = (LayoutTabela) importacaoItens.classe().newInstance();
                    for (LayoutCampo campo : layoutItem.getCampos().values()) {
                        Object valor;
                        if (campo.getConverter() != null) {
                            BeanUtil.set(item, campo.getAtributo(), campo.getConverter().getValue(sql));
                            continue;
                        } else if (campo.getTipo() == String.class) {
                            valor = sql.getString(campo.getAtributo());
                        } else if (campo.getTipo() == int.class || campo.getTipo() == Integer.class) {
                            valor = sql.getInt(campo.getAtributo());
                        } else if (campo.getTipo() == long.class || campo.getTipo() == Long.class) {
                            valor = sql.getLong(campo.getAtributo());
                        } else if (campo.getTipo() == BigDecimal.class) {
                            valor = sql.getBigDecimal(campo.getAtributo());
                        } else if (campo.getTipo() == LocalDate.class) {
                            valor = sql.getDate(campo.getAtributo());
                        } else if (campo.getTipo() == LocalDateTime.class) {
                            valor = sql.getDateTime(campo.getAtributo());
                        } else if (campo.getTipo() == boolean.class || campo.getTipo() == Boolean.class) {
                            int intValor = sql.getInt(campo.getAtributo());
                            valor = intValor == 0 ? Boolean.FALSE : Boolean.TRUE;
                        } else {
                            valor = sql.getObject(campo.getAtributo());
                        }

                        BeanUtil.set(item, campo.getAtributo(), valor);
                    }
                    objetos.add(item);
                }
            }
            return objetos;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new UnicoException("API03", "Não foi possível instanciar a classe" + clazzLayoutTabela);
        }
    }

    /**
     * Relies on Class.newInstance, so the layout class needs an accessible no-arg constructor.
     */
    private Layout newInstance() {
        try {
            return clazzLayoutTabela.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new UnicoException("API04", "Não foi possível instanciar a classe" + clazzLayoutTabela);
        }
    }

    /**
     * Returns a new map without the listed keys and leaves the input unchanged; e.g. {a=1, b=2}
     * with "b" gives {a=1}. Calling it with no items copies every key, while a null map or a null
     * array gives an empty map.
     */
    protected Map<String, String> sanitizarQueryMap(final Map<String, String> queryMap, final String... itens) {
        final Map<String, String> resultMAp = new HashMap<>();
        if (queryMap != null && itens != null) {
            for (String key : queryMap.keySet()) {
                boolean isEncontrado = false;
                for (final String item : itens) {
                    if (item.equals(key)) {
                        isEncontrado = true;
                        break;
                    }
                }
                if (!isEncontrado) {
                    resultMAp.put(key, queryMap.get(key));
                }
            }
        }
        return resultMAp;
    }

    /**
     * The requested limit is used only as the list's initial capacity; the query itself is already
     * limited by getUSelectMontarListaObjetos.
     */
    public List<Layout> montarListaObjetos(Map<String, String> queryMap, List<Condicao> extras) throws UnicoMensagemUsuarioException {
        USelect select = getUSelectMontarListaObjetos(queryMap, extras);
        List<Layout> objetos = new ArrayList<>(getLimitOffset(queryMap).getLimit());
        try (final Sql sql = new Sql(select)) {
            sql.executaQuery();
            while (sql.next()) {
                objetos.add(getObjeto(sql));
            }
        }
        return objetos;
    }

    /**
     * Generic refusal with one error and one hint; the caller chooses the HTTP status, because
     * this only builds the body.
     */
    protected ResponseLayout getResponseLayoutInconsistencia() {
        ResponseLayout responseLayout = new ResponseLayout();
        responseLayout.setErros(Collections.singletonList("Operação não permitida."));
        responseLayout.getMensagens().add("Verifique a documentação.");
        return responseLayout;
    }

    /**
     * Wraps the message in a 422 for endpoints that answer with plain text.
     */
    protected ResponseEntity<String> getResponseEntityIncnsistencia(String mensagem) {
        return new ResponseEntity<>(mensagem, HttpStatus.UNPROCESSABLE_ENTITY);
    }

    /**
     * Steps run in order: a clone of the base select, conditions from the query-map filters, the
     * ordering, then the extras. An E is placed before the extras only when conditions already
     * exist, so a lone extra never starts with an operator. No operator is inserted between the
     * extras, so a list of several must carry its own. Limit and offset from the query map are
     * applied last.
     */
    public USelect getUSelectMontarListaObjetos(Map<String, String> queryMap, List<Condicao> extras) throws UnicoMensagemUsuarioException {
        final USelect select = montarSelect();
        final FilterLayout filterLayout = new FilterLayout(layoutDefault, queryMap);
        select.addAll(filterLayout.convert2USelect());
        select.addAllOrdem(getOrdenacaoSql());
        if (!Util.listNullOrEmpty(extras)) {
            if (!select.getCondicoes().isEmpty()) { //Necessário colocar condição E quando já houver condições
                select.add(new Condicao(OperadorLogico.E));
            }
            for (final Condicao condicaoExta : extras) {
                select.add(condicaoExta);
            }
        }

        final LimitOffset limitOffset = getLimitOffset(queryMap);

        montaLimitOffSet(select, limitOffset);
        return select;
    }

}
