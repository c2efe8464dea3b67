/*
 * Loads and saves account items together with their notes and options. The class is a single eager
 * instance. Two private RegistroItemRN helpers handle the child tables, and both link rows to the
 * item through the idContaClienteItem column.
 */
package unichef.regranegocio;

import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.EnumComSem;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

import unichef.pojo.ContaClienteItem;
import unichef.pojo.ContaClienteItemObs;
import unichef.pojo.ContaClienteItemOpcional;

/**
 * Itens das contas, com as suas observações e opcionais.
 */
public class ContaClienteItemRN extends AbstractRegraNegocio<ContaClienteItem> {

    private static final ContaClienteItemRN INSTANCE = new ContaClienteItemRN();
    private static final RegistroItemRN<ContaClienteItemObs> OBSERVACOES = new RegistroItemRN<>(ContaClienteItemObs.class);
    private static final RegistroItemRN<ContaClienteItemOpcional> OPCIONAIS = new RegistroItemRN<>(ContaClienteItemOpcional.class);

    private ContaClienteItemRN() {
        super(ContaClienteItem.class);
    }

    public static ContaClienteItemRN getInstance() {
        return INSTANCE;
    }

    /**
     * Os itens da conta na ordem em que entraram, com as observações e os opcionais COM e SEM.
     */
    public List<ContaClienteItem> buscarListaPorConta(Long idConta) {
        List<ContaClienteItem> itens = buscarListaPor("idContaCliente", idConta);
        for (ContaClienteItem item : itens) {
            // The loaded notes replace the item's list.
            item.setObservacoes(OBSERVACOES.buscarPorItem(item.getId()));
            // Each option goes into the COM or SEM list by its stored kind; both kinds come from
            // one table.
            for (ContaClienteItemOpcional opcional : OPCIONAIS.buscarPorItem(item.getId())) {
                (opcional.getComSem() == EnumComSem.COM ? item.getOpcionaisTipoCom() : item.getOpcionaisTipoSem()).add(opcional);
            }
        }
        return itens;
    }

    /**
     * Inclui o item com as observações e os opcionais.
     */
    public void incluir(ContaClienteItem item) {
        // The item must be inserted first, because the child rows below are given item.getId().
        inserir(item);
        OBSERVACOES.incluir(item.getId(), item.getObservacoes());
        // COM and SEM options go to the same table; their comSem value tells them apart when
        // loaded.
        OPCIONAIS.incluir(item.getId(), item.getOpcionaisTipoCom());
        OPCIONAIS.incluir(item.getId(), item.getOpcionaisTipoSem());
    }

    /**
     * Registros que pertencem a um item (idContaClienteItem).
     */
    private static class RegistroItemRN<T extends AbstractPojo> extends AbstractRegraNegocio<T> {

        RegistroItemRN(Class<T> classe) {
            super(classe);
        }

        /**
         * Finds the child rows by the item id.
         */
        List<T> buscarPorItem(Long idItem) {
            return buscarListaPor("idContaClienteItem", idItem);
        }

        void incluir(Long idItem, List<T> registros) {
            for (T registro : registros) {
                // Sets the link by property name, so each child type must have an
                // idContaClienteItem field; ContaClienteItemObs and ContaClienteItemOpcional both
                // do.
                BeanUtil.set(registro, "idContaClienteItem", idItem);
                inserir(registro);
            }
        }
    }
}
