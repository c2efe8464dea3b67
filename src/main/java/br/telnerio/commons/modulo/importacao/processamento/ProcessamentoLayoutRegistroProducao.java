/*
 * Builds a RegistroProducao from a layout line and saves it at once through RegistroProducaoRN. It
 * also records the saved object in the import model under its code. Every product code, both
 * top-level insumos and each item with its own insumos, is looked up before gravar is reached.
 */
package br.telnerio.commons.modulo.importacao.processamento;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.producao.RegistroProducao;
import br.telnerio.commons.domain.pojo.producao.RegistroProducaoInsumo;
import br.telnerio.commons.domain.pojo.producao.RegistroProducaoItem;
import br.telnerio.commons.domain.regranegocio.RegistroProducaoRN;

import java.util.ArrayList;
import java.util.List;

import unico.importacao.TabelaRegistroProducao;
import unico.importacao.TabelaRegistroProducaoItem;

/**
 * Grava o registro de produção: os produtos dos itens e dos insumos têm de existir, e nada é
 * gravado se algum não existir.
 */
public class ProcessamentoLayoutRegistroProducao extends ProcessamentoLayout<TabelaRegistroProducao> {

    @Override
    public void processar(Sessao sessao, TabelaRegistroProducao layout, int linha, boolean update) throws UnicoImportacaoException {
        // A new record is built on every call; the update flag is ignored and nothing is looked up
        // by code.
        RegistroProducao registroProducao = new RegistroProducao();
        registroProducao.setCodigo(layout.getCodigo());
        registroProducao.setData(layout.getData());
        // Top-level insumos are checked first, so a bad insumo stops the line before any item is
        // read.
        registroProducao.setInsumos(validarInsumos(layout.getInsumos(), linha));
        registroProducao.setItens(new ArrayList<>());
        // A null item list is treated as empty, which saves a record with no items.
        for (TabelaRegistroProducaoItem itemLayout : layout.getItens() != null ? layout.getItens() : new ArrayList<TabelaRegistroProducaoItem>()) {
            RegistroProducaoItem item = new RegistroProducaoItem();
            // The line number is passed along with the code, and only the returned product's id is
            // kept.
            item.setIdProduto(buscarProduto(itemLayout.getCodigoProduto(), linha).getId());
            item.setQuantidade(itemLayout.getQuantidade());
            item.setInsumos(validarInsumos(itemLayout.getInsumos(), linha));
            registroProducao.getItens().add(item);
        }
        // Reached only after every lookup above has returned. Unlike the other layouts here, this
        // one writes to the database before adding to the model.
        RegistroProducaoRN.getInstance().gravar(registroProducao);
        getLeitorArquivo().getModel().getRegistroProducao().put(registroProducao.getCodigo(), registroProducao);
    }

    /**
     * Each insumo's product code is looked up only for the check; the results are discarded. The
     * list comes back as given, or as a new empty list when null.
     */
    private List<RegistroProducaoInsumo> validarInsumos(List<RegistroProducaoInsumo> insumos, int linha) throws UnicoImportacaoException {
        List<RegistroProducaoInsumo> lista = insumos != null ? insumos : new ArrayList<>();
        for (RegistroProducaoInsumo insumo : lista) {
            buscarProduto(insumo.getCodigoProduto(), linha);
        }
        return lista;
    }
}
