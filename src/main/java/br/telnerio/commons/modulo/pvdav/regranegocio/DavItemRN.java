/*
 * Singleton business-rule object for DAV items; on top of what AbstractRegraNegocio provides, it
 * builds one query that returns the items of a given DAV.
 */
package br.telnerio.commons.modulo.pvdav.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

public class DavItemRN extends AbstractRegraNegocio<DavItem> {

    private static final DavItemRN INSTANCE = new DavItemRN();

    private DavItemRN() {
        super(DavItem.class);
    }

    public static DavItemRN getInstance() {
        return INSTANCE;
    }

    /**
     * Itens do DAV, na ordem dos números.
     */
    public List<DavItem> buscarPorDav(Long idDav) {
        USelect select = newSelect();
        select.add(new Condicao("idDav", Operador.IGUAL, idDav));
        // Sorting on nrItem returns the items in the numbering DavRN.gravar assigns when the DAV
        // is saved, 1, 2, 3 and so on.
        select.add(new Ordem("nrItem"));
        return buscarLista(select);
    }
}
