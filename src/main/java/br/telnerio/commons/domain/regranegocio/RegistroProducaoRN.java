/*
 * Saves a production record with its items and inputs, parent first, because each child needs ids
 * from the earlier inserts. The header goes in first and gets a code from its id if it has none.
 * The record-wide inputs follow, then each item, followed by that item's inputs. Every row is a
 * separate insert.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.domain.pojo.producao.RegistroProducao;
import br.telnerio.commons.domain.pojo.producao.RegistroProducaoInsumo;
import br.telnerio.commons.domain.pojo.producao.RegistroProducaoItem;

import java.util.List;

public class RegistroProducaoRN extends AbstractRegraNegocio<RegistroProducao> {

    private static final RegistroProducaoRN INSTANCE = new RegistroProducaoRN();
    /**
     * An anonymous subclass, so items use the generic CRUD over their own class-named table.
     */
    private static final AbstractRegraNegocio<RegistroProducaoItem> ITEM_RN = new AbstractRegraNegocio<RegistroProducaoItem>(RegistroProducaoItem.class) {
    };

    private RegistroProducaoRN() {
        super(RegistroProducao.class);
    }

    public static RegistroProducaoRN getInstance() {
        return INSTANCE;
    }

    /**
     * Grava o registro, os itens e os insumos (os de cada item e os do registro inteiro); sem
     * código, o registro recebe o próprio id como código.
     */
    public void gravar(RegistroProducao registroProducao) {
        inserirGerandoCodigo(registroProducao);
        // Record-wide inputs are written with a null item id.
        gravarInsumos(registroProducao.getId(), null, registroProducao.getInsumos());
        // getItens must not be null; an empty list saves only the header and the record-wide
        // inputs.
        for (RegistroProducaoItem item : registroProducao.getItens()) {
            // Set before the insert so the record link is part of the INSERT.
            item.setIdRegistroProducao(registroProducao.getId());
            ITEM_RN.inserir(item);
            // Uses the id that ITEM_RN.inserir has just set on the item.
            gravarInsumos(registroProducao.getId(), item.getId(), item.getInsumos());
        }
    }

    private void gravarInsumos(Long idRegistroProducao, Long idRegistroProducaoItem, List<RegistroProducaoInsumo> insumos) {
        // The list must not be null. Each input's ids are overwritten here, so callers need not
        // fill them.
        for (RegistroProducaoInsumo insumo : insumos) {
            insumo.setIdRegistroProducao(idRegistroProducao);
            insumo.setIdRegistroProducaoItem(idRegistroProducaoItem);
            RegistroProducaoInsumoRN.getInstance().inserir(insumo);
        }
    }
}
