/*
 * Loads the branches linked to a user profile. Ids come from perfilfilial first, then FilialRN
 * loads the records.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Filial;

import java.util.ArrayList;
import java.util.List;

/**
 * As filiais de um perfil de usuário (tabela perfilfilial).
 */
public final class PerfilFilialRN {

    private static final PerfilFilialRN INSTANCE = new PerfilFilialRN();

    public static PerfilFilialRN getInstance() {
        return INSTANCE;
    }

    public List<Filial> buscaListaFilialPorIdPerfil(Long idPerfil) {
        List<Long> ids = new ArrayList<>();
        // The try closes this statement before the second query runs.
        try (Sql sql = new Sql("SELECT idfilial FROM perfilfilial WHERE idperfil = ?", idPerfil)) {
            sql.executaQuery();
            while (sql.next()) {
                ids.add(sql.getLong("idfilial"));
            }
        }
        // One IN query for all the ids, so the result order need not follow the link rows.
        return FilialRN.getInstance().buscarListaEm("id", ids);
    }
}
