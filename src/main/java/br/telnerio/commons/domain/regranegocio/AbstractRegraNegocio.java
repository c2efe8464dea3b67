/*
 * Reflective CRUD for one POJO type. Each non-static, non-transient field, inherited ones
 * included, is a column of the same name in a table named after the lowercase class name, or in
 * the table passed to de. Writes build their SQL from that field list, stamp currentTimeMillis,
 * and leave the id to the database; inserir writes the generated id back. Reads go through
 * newSelect or a raw where clause into one row mapper that builds an instance and copies each
 * non-null column by name. Enum fields travel as their constant name both ways.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.execoes.UnicoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * CRUD comum das regras de negócio: o POJO vai para a tabela com o nome da classe, cada atributo
 * para a coluna do mesmo nome, e toda gravação marca a linha com currentTimeMillis.
 */
public abstract class AbstractRegraNegocio<T extends AbstractPojo> {

    /**
     * Operation codes for gravar. Any value other than ALTERAR or EXCLUIR falls through to
     * insertion.
     */
    public static final int INCLUIR = 0;
    public static final int ALTERAR = 1;
    public static final int EXCLUIR = 2;

    /**
     * The POJO class drives the column list, the default table name, and the instances built on
     * every read.
     */
    private final Class<T> classe;

    protected AbstractRegraNegocio(Class<T> classe) {
        this.classe = classe;
    }

    /**
     * For example, RegistroProducaoItem maps to registroproducaoitem. The anonymous class returned
     * by de overrides this.
     */
    protected String getTabela() {
        return classe.getSimpleName().toLowerCase();
    }

    public T buscarPorId(Long id) {
        return buscarPor("id", id);
    }

    public void inserir(T pojo) {
        // Stamped before the values are collected, so the new time goes into this same statement.
        pojo.setCurrentTimeMillis(System.currentTimeMillis());
        List<Object> valores = new ArrayList<>();
        StringJoiner colunas = new StringJoiner(", ");
        StringJoiner parametros = new StringJoiner(", ");
        for (Field field : getCampos()) {
            // id is left out so the database assigns it. The value returned by executaInsert then
            // becomes the POJO's id.
            if (!field.getName().equals("id")) {
                colunas.add(field.getName());
                parametros.add("?");
                // Values are appended in the same order as the column names, so the n-th '?' binds
                // the n-th field. For fields id, codigo and data the statement is INSERT INTO t
                // (codigo, data) VALUES (?, ?).
                valores.add(getValorColuna(pojo, field));
            }
        }
        try (Sql sql = new Sql("INSERT INTO " + getTabela() + " (" + colunas + ") VALUES (" + parametros + ")", valores.toArray())) {
            pojo.setId(sql.executaInsert());
        }
    }

    /**
     * Uses the same field list as inserir, written as 'col = ?' pairs. Every column is rewritten,
     * including fields still null on the POJO.
     */
    public void alterar(T pojo) {
        pojo.setCurrentTimeMillis(System.currentTimeMillis());
        List<Object> valores = new ArrayList<>();
        StringJoiner colunas = new StringJoiner(", ");
        for (Field field : getCampos()) {
            if (!field.getName().equals("id")) {
                colunas.add(field.getName() + " = ?");
                valores.add(getValorColuna(pojo, field));
            }
        }
        // Appended last because the WHERE id = ? placeholder comes after all the SET ones.
        valores.add(pojo.getId());
        try (Sql sql = new Sql("UPDATE " + getTabela() + " SET " + colunas + " WHERE id = ?", valores.toArray())) {
            sql.executaUpdate();
        }
    }

    /**
     * Inclui, altera ou exclui conforme a operação; devolve o id do POJO.
     */
    public Long gravar(int operacao, T pojo, Sessao sessao) {
        if (operacao == EXCLUIR) {
            excluir(pojo);
        } else if (operacao == ALTERAR) {
            alterar(pojo);
        } else {
            inserir(pojo);
        }
        // After an insert this is the new generated id; after an update or delete it is the id the
        // POJO already had.
        return pojo.getId();
    }

    /**
     * These wrappers only fix the operation code and route through gravar, so an override of
     * gravar covers all three.
     */
    public Long incluir(T pojo, Sessao sessao) {
        return gravar(INCLUIR, pojo, sessao);
    }

    public void alterar(T pojo, Sessao sessao) {
        gravar(ALTERAR, pojo, sessao);
    }

    public void excluir(T pojo, Sessao sessao) {
        gravar(EXCLUIR, pojo, sessao);
    }

    /**
     * Inclui um POJO que tem código; sem código, ele recebe o próprio id como código.
     */
    protected void inserirGerandoCodigo(T pojo) {
        // The insert must come first, because the code is built from the generated id. A POJO
        // without a code then gets a second UPDATE; for example, id 57 gives codigo "57". The POJO
        // needs a String property named codigo.
        inserir(pojo);
        if (Util.stringNullOrEmpty((String) BeanUtil.get(pojo, "codigo"))) {
            BeanUtil.set(pojo, "codigo", String.valueOf(pojo.getId()));
            alterar(pojo);
        }
    }

    public void excluir(T pojo) {
        // Matches on id only; the POJO's other fields play no part.
        try (Sql sql = new Sql("DELETE FROM " + getTabela() + " WHERE id = ?", pojo.getId())) {
            sql.executaUpdate();
        }
    }

    /**
     * Select da tabela com uma coluna por atributo do POJO.
     */
    protected USelect newSelect() {
        USelect select = new USelect(getTabela());
        for (Field field : getCampos()) {
            // Column names equal the field names, which buscarLista relies on when it reads each
            // column by name.
            select.add(new ColunaSQL(field.getName()));
        }
        return select;
    }

    protected T buscarPor(String coluna, Object valor) {
        USelect select = newSelect();
        select.add(new Condicao(coluna, Operador.IGUAL, valor));
        return buscar(select);
    }

    /**
     * A primeira linha do select, ou null quando não há nenhuma.
     */
    protected T buscar(USelect select) {
        List<T> lista = buscarLista(select);
        // Only the first row returned is kept, even when several match.
        return lista.isEmpty() ? null : lista.get(0);
    }

    protected List<T> buscarLista(USelect select) {
        return buscarLista(new Sql(select));
    }

    /**
     * Os registros que atendem ao where, SQL com '?' no lugar de cada valor.
     */
    protected List<T> buscarListaWhere(String where, Object... valores) {
        StringJoiner colunas = new StringJoiner(", ");
        getCampos().forEach(field -> colunas.add(field.getName()));
        // The where text goes into the SQL unchanged. Only the values are bound, one per '?' and
        // in order.
        return buscarLista(new Sql("SELECT " + colunas + " FROM " + getTabela() + " WHERE " + where, valores));
    }

    /**
     * Takes ownership of consulta; the try below closes it both on normal exit and on an
     * exception.
     */
    private List<T> buscarLista(Sql consulta) {
        List<T> lista = new ArrayList<>();
        List<Field> campos = getCampos();
        try (Sql sql = consulta) {
            sql.executaQuery();
            while (sql.next()) {
                T pojo = newInstance();
                for (Field field : campos) {
                    // Each column is read as the type chosen by getTipoObjeto, and enum names are
                    // then turned into constants. Null columns are skipped, so the field keeps its
                    // default: 0 for int, null for objects.
                    Object valor = getValorAtributo(field, sql.getObject(field.getName(), getTipoObjeto(field.getType())));
                    if (valor != null) {
                        BeanUtil.set(pojo, field.getName(), valor);
                    }
                }
                lista.add(pojo);
            }
        }
        return lista;
    }

    private T newInstance() {
        try {
            // The POJO class needs an accessible no-argument constructor. Without one, every read
            // fails with UnicoException RN01.
            return classe.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new UnicoException("RN01", "Não foi possível instanciar " + classe.getName(), e);
        }
    }

    private List<Field> getCampos() {
        List<Field> campos = new ArrayList<>();
        // Walks from the POJO class up to, but not including, Object, so inherited fields are
        // columns too. Static constants and transient lists such as Dav.itens are skipped. The
        // list is rebuilt on every call.
        for (Class<?> atual = classe; atual != Object.class; atual = atual.getSuperclass()) {
            for (Field field : atual.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    campos.add(field);
                }
            }
        }
        return campos;
    }

    /**
     * Primitives int, long and boolean map to their wrappers, and enums are read as their name
     * String. Every other type passes through unchanged, for example BigDecimal or LocalDate.
     */
    private static Class<?> getTipoObjeto(Class<?> tipo) {
        if (tipo == int.class) {
            return Integer.class;
        } else if (tipo == long.class) {
            return Long.class;
        } else if (tipo == boolean.class) {
            return Boolean.class;
        } else if (tipo.isEnum()) {
            return String.class;
        }
        return tipo;
    }

    /**
     * Os registros com o valor na coluna, na ordem do id.
     */
    public List<T> buscarListaPor(String coluna, Object valor) {
        return buscarPagina(null, null, new Condicao(coluna, Operador.IGUAL, valor));
    }

    /**
     * As colunas pedidas do registro, pelo nome; vazio quando o registro não existe.
     */
    public Map<String, Object> buscarValoresPorID(Long id, String... colunas) {
        USelect select = new USelect(getTabela());
        for (String coluna : colunas) {
            select.add(new ColunaSQL(coluna));
        }
        select.add(new Condicao("id", Operador.IGUAL, id));
        Map<String, Object> valores = new HashMap<>();
        try (Sql sql = new Sql(select)) {
            sql.executaQuery();
            // Only the first row is read. The map stays empty when no row has the id, and also
            // when no column names are given.
            if (sql.next()) {
                for (String coluna : colunas) {
                    valores.put(coluna, sql.getObject(coluna));
                }
            }
        }
        return valores;
    }

    /**
     * Um atributo enum fica na coluna pelo nome da constante.
     */
    private static Object getValorColuna(Object pojo, Field field) {
        Object valor = BeanUtil.get(pojo, field.getName());
        // For example, an enum constant X is stored as the text "X".
        return valor instanceof Enum<?> constante ? constante.name() : valor;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object getValorAtributo(Field field, Object valor) {
        // The inverse of getValorColuna. A stored name that matches no constant makes Enum.valueOf
        // throw IllegalArgumentException.
        return valor != null && field.getType().isEnum() ? Enum.valueOf((Class) field.getType(), (String) valor) : valor;
    }

    /**
     * O maior número (só dígitos) da coluna mais um, 1 na tabela sem nenhum, nas linhas do filtro.
     */
    protected String proximoNumero(String coluna, String filtro, Object... parametros) {
        // Only values made of 1 to 18 digits count, which keeps the BIGINT cast in range and
        // ignores codes with letters. With codes "7", "12" and "A3" the result is "13"; with no
        // numeric code, COALESCE gives 0 + 1, so "1". filtro follows an AND, so it must be a real
        // condition, and its '?' marks bind parametros in order.
        try (Sql sql = new Sql("SELECT COALESCE(MAX(CAST(" + coluna + " AS BIGINT)), 0) + 1 AS numero FROM " + getTabela()
                + " WHERE REGEXP_LIKE(" + coluna + ", '^[0-9]{1,18}$') AND " + filtro, parametros)) {
            sql.executaQuery();
            // An aggregate query always returns exactly one row, so the result of next() is not
            // checked.
            sql.next();
            return String.valueOf(sql.getLong("numero"));
        }
    }

    public List<T> buscarLista() {
        return buscarPagina(null, null);
    }

    public List<T> buscarListaEm(String coluna, Collection<?> valores) {
        // A null or empty collection returns a new empty list without querying, since an IN with
        // no values cannot be built.
        return Util.listNullOrEmpty(valores) ? new ArrayList<>() : buscarPagina(null, null, new Condicao(coluna, Operador.CONTIDO_EM, valores.toArray()));
    }

    /**
     * Uma página (contada de 1; sem página ou limite, todos) dos registros com as condições, na
     * ordem do id.
     */
    public List<T> buscarPagina(Integer limite, Integer pagina, Condicao... condicoes) {
        USelect select = newSelect();
        for (Condicao condicao : condicoes) {
            select.add(condicao);
        }
        // Ordering by id keeps pages stable between calls. FechamentoPdvCommonRN relies on this
        // order to pick the highest id.
        select.add(new Ordem("id"));
        // Paging applies only when both limite and pagina are set and non-zero; otherwise every
        // row is returned. For example, limite 20 and pagina 3 give offset 40, which is rows 41 to
        // 60.
        if (!Util.intNullOuZero(limite) && !Util.intNullOuZero(pagina)) {
            select.setLimit(limite);
            select.setOffset((pagina - 1) * limite);
        }
        return buscarLista(select);
    }

    /**
     * O CRUD de um POJO guardado na tabela dada.
     */
    public static <T extends AbstractPojo> AbstractRegraNegocio<T> de(Class<T> classe, String tabela) {
        // The POJO class still drives the columns and the instances; only the table name is fixed
        // here.
        return new AbstractRegraNegocio<>(classe) {
            @Override
            protected String getTabela() {
                return tabela;
            }
        };
    }
}
