package unico.importacao;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.USelect;

/**
 * Campo de layout que monta as próprias colunas no select e lê o próprio valor da linha.
 */
public interface ConversorCampo {

    /**
     * Must add every column that getValue later reads from the row.
     */
    void montarSql(USelect select);

    Object getValue(Sql sql);
}
