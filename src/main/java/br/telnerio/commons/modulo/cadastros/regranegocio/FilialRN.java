/*
 * Finds branches by code, or the main branch by lowest id.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class FilialRN extends AbstractRegraNegocio<Filial> {

    private static final FilialRN INSTANCE = new FilialRN();

    private FilialRN() {
        super(Filial.class);
    }

    public static FilialRN getInstance() {
        return INSTANCE;
    }

    public Filial buscarPorCodigo(String codigo) {
        // Matches the codigo column exactly.
        return buscarPor("codigo", codigo);
    }

    /**
     * A filial principal é a primeira cadastrada.
     */
    public Filial buscarPrincipal() {
        USelect select = newSelect();
        // Ascending id plus a limit of 1 picks the lowest id; with ids 3, 7 and 12 it returns
        // branch 3.
        select.add(new Ordem("id"));
        select.setLimit(1);
        return buscar(select);
    }
}
