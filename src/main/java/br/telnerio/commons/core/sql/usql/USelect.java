/*
 * Collects columns, references, WHERE items, grouping, ordering, limit and offset; getSql then
 * turns them into one SELECT over the base table aliased t0. getSql writes the parts in their SQL
 * text order (WHERE, then LIMIT, then OFFSET), so each '?' lines up with the value it appends to
 * the caller's list. Foreign-key chains on columns become LEFT JOINs, shared across all parts
 * through one map, so each path is joined once. clonar copies the lists but shares the item
 * objects.
 */
package br.telnerio.commons.core.sql.usql;

import br.telnerio.commons.core.sql.DicionarioDados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Select montado em partes (colunas, referências, condições, agrupamento, ordem, limite) e
 * traduzido para um SQL em que todo valor vai como parâmetro. As condições e a ordem citam uma coluna pelo alias
 * que ela tem no select ou pelo nome na tabela do select.
 */
public class USelect {

    /**
     * Names that match no alias are qualified with this base-table alias.
     */
    private static final String ALIAS_TABELA = "t0";

    private final String tabela;
    private final List<ColunaSQL> colunas = new ArrayList<>();
    private final List<Condicao> condicoes = new ArrayList<>();
    private final List<Agrupamento> agrupamentos = new ArrayList<>();
    private final List<Ordem> ordens = new ArrayList<>();
    private Integer limit;
    private Integer offset;

    public USelect(String tabela) {
        this.tabela = tabela;
    }

    public void add(ColunaSQL coluna) {
        colunas.add(coluna);
    }

    public void add(Condicao condicao) {
        condicoes.add(condicao);
    }

    public void add(Agrupamento agrupamento) {
        agrupamentos.add(agrupamento);
    }

    public void add(Ordem ordem) {
        ordens.add(ordem);
    }

    public void addAll(List<Condicao> lista) {
        condicoes.addAll(lista);
    }

    public void addAllOrdem(List<Ordem> lista) {
        ordens.addAll(lista);
    }

    public List<Condicao> getCondicoes() {
        return condicoes;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public USelect clonar() {
        USelect clone = new USelect(tabela);
        clone.colunas.addAll(colunas);
        clone.condicoes.addAll(condicoes);
        clone.agrupamentos.addAll(agrupamentos);
        clone.ordens.addAll(ordens);
        clone.limit = limit;
        clone.offset = offset;
        return clone;
    }

    /**
     * Monta o SQL e põe em parametros, na ordem dos '?', os valores que ele usa.
     */
    public String getSql(List<Object> parametros) {
        // joins maps a lowercased key path such as ",cliente,cidade" to its join alias; joinsSql
        // gathers the JOIN text that goes right after FROM.
        Map<String, String> joins = new HashMap<>();
        StringBuilder joinsSql = new StringBuilder();
        StringJoiner lista = new StringJoiner(", ");
        for (ColunaSQL coluna : colunas) {
            // References are resolved too, so their joins are created and numbered in column order
            // even though they are not listed.
            String expressao = getExpressao(coluna, joins, joinsSql);
            if (coluna.isSelecionada()) {
                lista.add(expressao + " AS " + coluna.getAlias());
            }
        }
        StringBuilder where = new StringBuilder();
        // termoAnterior is true right after a comparison or ')'; when two such terms meet with no
        // operator, AND is inserted. For example, [a = 1, b = 2] gives "t0.a = ? AND t0.b = ?",
        // and [a = 1, OU, b = 2] gives "t0.a = ? OR t0.b = ?".
        boolean termoAnterior = false;
        for (Condicao condicao : condicoes) {
            if (condicao.getOperadorLogico() != null) {
                where.append(' ').append(condicao.getOperadorLogico().getSql()).append(' ');
                termoAnterior = false;
            } else if (condicao.getSeparador() == Separador.FECHA_PARENTESIS) {
                where.append(')');
                termoAnterior = true;
            } else {
                if (termoAnterior) {
                    where.append(" AND ");
                }
                // An opening parenthesis after a term also gets AND first, so [a, (, b, OU, c, )]
                // reads "a AND (b OR c)".
                if (condicao.getSeparador() == Separador.ABRE_PARENTESIS) {
                    where.append('(');
                    termoAnterior = false;
                } else {
                    where.append(getComparacao(condicao, getExpressao(condicao.getColuna(), joins, joinsSql), parametros));
                    termoAnterior = true;
                }
            }
        }
        StringJoiner grupo = new StringJoiner(", ");
        for (Agrupamento item : agrupamentos) {
            grupo.add(getExpressao(item.getColuna(), joins, joinsSql));
        }
        StringJoiner ordem = new StringJoiner(", ");
        for (Ordem item : ordens) {
            ordem.add(getExpressao(item.getColuna(), joins, joinsSql));
        }
        // joinsSql is appended after the base alias whichever part created the join, so every join
        // follows "FROM tabela t0".
        StringBuilder sql = new StringBuilder("SELECT ").append(lista).append(" FROM ").append(tabela).append(' ').append(ALIAS_TABELA);
        sql.append(joinsSql);
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (grupo.length() > 0) {
            sql.append(" GROUP BY ").append(grupo);
        }
        if (ordem.length() > 0) {
            sql.append(" ORDER BY ").append(ordem);
        }
        if (limit != null) {
            // Limit and offset are also parameters, appended last to match their place at the end
            // of the text.
            sql.append(" LIMIT ?");
            parametros.add(limit);
        }
        if (offset != null) {
            sql.append(" OFFSET ?");
            parametros.add(offset);
        }
        return sql.toString();
    }

    private String getExpressao(String nome, Map<String, String> joins, StringBuilder joinsSql) {
        for (ColunaSQL coluna : colunas) {
            // The alias match ignores case and the first matching column wins; a name that matches
            // no alias becomes, for example, "t0.nome".
            if (coluna.getAlias().equalsIgnoreCase(nome)) {
                return getExpressao(coluna, joins, joinsSql);
            }
        }
        return ALIAS_TABELA + "." + nome;
    }

    /**
     * Cada prefixo da cadeia de chaves estrangeiras vira um LEFT JOIN, feito uma só vez. Uma coluna
     * com função sai dentro dela.
     */
    private String getExpressao(ColunaSQL coluna, Map<String, String> joins, StringBuilder joinsSql) {
        String aliasAnterior = ALIAS_TABELA;
        String caminho = "";
        for (String nomeChave : coluna.getChavesEstrangeiras()) {
            // Each key is trimmed and lowercased into the path, so "Cliente" and " cliente" share
            // one join; the path ",cliente" differs from ",cliente,cidade".
            caminho += "," + nomeChave.trim().toLowerCase();
            String alias = joins.get(caminho);
            if (alias == null) {
                // Aliases are numbered by how many joins exist: j1, j2 and so on.
                alias = "j" + (joins.size() + 1);
                joins.put(caminho, alias);
                String[] chave = DicionarioDados.getInstance().getChaveEstrangeira(nomeChave.trim());
                // The dictionary array is used as [0] column on the previous table, [1] target
                // table and [2] column on the target. For example, {"id_cliente", "cliente", "id"}
                // from t0 gives " LEFT JOIN cliente j1 ON j1.id = t0.id_cliente".
                joinsSql.append(" LEFT JOIN ").append(chave[1]).append(' ').append(alias)
                        .append(" ON ").append(alias).append('.').append(chave[2]).append(" = ").append(aliasAnterior).append('.').append(chave[0]);
            }
            aliasAnterior = alias;
        }
        String expressao = aliasAnterior + "." + coluna.getNome();
        // With a function, the enum name wraps the column, as in SUM(j1.valor).
        return coluna.getFuncao() != null ? coluna.getFuncao().name() + "(" + expressao + ")" : expressao;
    }

    private String getComparacao(Condicao condicao, String expressao, List<Object> parametros) {
        Object[] valores = condicao.getValores();
        switch (condicao.getOperador()) {
            case CONTEM:
                // Only the first value is used, upper-cased and wrapped in '%'; the column is cast
                // and upper-cased too, so "ab" matches any case of "AB" anywhere in the text.
                parametros.add("%" + String.valueOf(valores[0]).toUpperCase() + "%");
                return "UPPER(CAST(" + expressao + " AS VARCHAR)) LIKE ?";
            case CONTIDO_EM:
                // One '?' per value, in order; three values give "t0.x IN (?, ?, ?)".
                StringJoiner lista = new StringJoiner(", ", expressao + " IN (", ")");
                for (Object valor : valores) {
                    lista.add("?");
                    parametros.add(valor);
                }
                return lista.toString();
            default:
                // The remaining operators bind only the first value.
                parametros.add(valores[0]);
                return expressao + " " + getSimbolo(condicao.getOperador()) + " ?";
        }
    }

    private String getSimbolo(Operador operador) {
        switch (operador) {
            case DIFERENTE:
                return "<>";
            case MAIOR:
                return ">";
            case MAIOR_IGUAL:
                return ">=";
            case MENOR:
                return "<";
            case MENOR_IGUAL:
                return "<=";
            default:
                // IGUAL lands here; CONTEM and CONTIDO_EM are handled before this method is
                // called.
                return "=";
        }
    }
}
