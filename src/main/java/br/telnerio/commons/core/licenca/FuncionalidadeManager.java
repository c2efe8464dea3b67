/*
 * Singleton that answers whether a feature is on by querying the funcionalidade table on every
 * call, with no caching.
 */
package br.telnerio.commons.core.licenca;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;

/**
 * Lê da tabela funcionalidade se uma funcionalidade está ligada.
 */
public class FuncionalidadeManager {

    private static final FuncionalidadeManager INSTANCE = new FuncionalidadeManager();

    private FuncionalidadeManager() {
    }

    public static FuncionalidadeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ligada quando a sua linha tem ativa = 1; sem linha, desligada.
     */
    public boolean isAtiva(Funcionalidade funcionalidade) {
        USelect select = new USelect("funcionalidade");
        select.add(new ColunaSQL("ativa"));
        // Matches on the constant's name(), the same value getId returns, so renaming an enum
        // constant turns that feature off until the row's nome is renamed as well.
        select.add(new Condicao("nome", Operador.IGUAL, funcionalidade.name()));
        try (Sql sql = new Sql(select)) {
            sql.executaQuery();
            // Reads only the first row returned, so if several rows share a name, that first row
            // decides.
            return sql.next() && sql.getInt("ativa") == 1;
        }
    }
}
