/*
 * Runs each layout line through a required-field check and then through its layout processor.
 * Processors reach the shared ModelImportacao through their leitorArquivo and fill it with
 * converted records. A failed line adds one error to the model, and the import goes on with the
 * next line. After processing, the gravar methods walk the model's maps and save each record.
 * Records without an id are included, and records with an id are altered.
 */
package br.telnerio.commons.modulo.importacao;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.AbstractPojoProduto;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.estoque.regranegocio.SaldoEstoqueRN;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayout;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.ItemProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoEanRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;

import java.util.Collection;

import unico.importacao.LayoutCampo;
import unico.importacao.LayoutTabela;

/**
 * Importa layouts: valida cada um, converte para o objeto de domínio e junta no modelo os
 * registros, erros e avisos; os métodos gravar... salvam o que o modelo juntou.
 */
public class ImportacaoBase {

    /**
     * This is the one model for the whole import. Processors write into it, and the gravar methods
     * read from it.
     */
    private final ModelImportacao model = new ModelImportacao();
    private boolean sobrescreverRegistros;

    public ImportacaoBase(boolean importacaoArquivo) {
    }

    public ModelImportacao getModel() {
        return model;
    }

    public void setSobrescreverRegistros(boolean sobrescreverRegistros) {
        this.sobrescreverRegistros = sobrescreverRegistros;
    }

    /**
     * Confere os campos obrigatórios e passa o layout ao processamento; todo erro vai para o
     * modelo com o número da linha.
     */
    public <T extends LayoutTabela> void processarLayout(Sessao sessao, T layout, ProcessamentoLayout<T> processamento, int linha, boolean update) {
        // The required-field check and the processor both throw UnicoImportacaoException. Catching
        // it here turns a bad line into an error entry and does not abort the import.
        try {
            for (LayoutCampo campo : layout.getCampos().values()) {
                Object valor = BeanUtil.get(layout, campo.getAtributo());
                // A value counts as missing when it is null, or when it is a String that
                // Util.stringNullOrEmpty rejects. The first missing field throws, so each line
                // records at most one error.
                if (campo.isObrigatorio() && (valor == null || (valor instanceof String && Util.stringNullOrEmpty((String) valor)))) {
                    throw new UnicoImportacaoException("IMP01", "Linha " + linha + ": o campo " + campo.getDescricao() + " da tabela " + layout.getDescricaoLayout() + " é obrigatório.");
                }
            }
            // The processor runs only after every required field has a value.
            processamento.processar(sessao, layout, linha, update);
        } catch (UnicoImportacaoException e) {
            model.getErros().add(e);
        }
    }

    public void gravarEntidades(Sessao sessao) {
        for (Entidade entidade : model.getEntidades().values()) {
            // A null id means the entity is not stored yet, so it is included. Otherwise the
            // stored entity is altered.
            EntidadeRN.getInstance().gravar(entidade.getId() == null ? EntidadeRN.INCLUIR : EntidadeRN.ALTERAR, entidade, sessao);
        }
    }

    public void gravarDavs(Sessao sessao) {
        for (Dav dav : model.getDavs().values()) {
            // DavRN.gravar is called without an include-or-alter mode, unlike the entity and
            // product-item writes.
            DavRN.getInstance().gravar(dav);
        }
    }

    public void gravarProdutos(Sessao sessao) {
        for (Produto produto : model.getProdutos().values()) {
            ProdutoRN.getInstance().gravar(produto);
        }
    }

    public void gravarProdutosEan(Sessao sessao) {
        gravar(ProdutoEanRN.getInstance(), model.getProdutosEan().values(), sessao);
    }

    public void gravarEmbalagens(Sessao sessao) {
        gravar(EmbalagemRN.getInstance(), model.getEmbalagens().values(), sessao);
    }

    public void gravarSaldosEstoque(Sessao sessao) {
        // Stock movements are saved through SaldoEstoqueRN, whose rule type is MovimentoEstoque.
        gravar(SaldoEstoqueRN.getInstance(), model.getMovimentosEstoque().values(), sessao);
    }

    public void gravarVariacoes(Sessao sessao) {
        gravar(VariacaoRN.getInstance(), model.getVariacoes().values(), sessao);
    }

    /**
     * This applies the same include-or-alter choice by id to any product-item rule. Records are
     * saved in the order their keys were first put in the model.
     */
    private <T extends AbstractPojoProduto> void gravar(ItemProdutoRN<T> regraNegocio, Collection<T> registros, Sessao sessao) {
        for (T registro : registros) {
            regraNegocio.gravar(registro.getId() == null ? ItemProdutoRN.INCLUIR : ItemProdutoRN.ALTERAR, registro, sessao);
        }
    }
}
