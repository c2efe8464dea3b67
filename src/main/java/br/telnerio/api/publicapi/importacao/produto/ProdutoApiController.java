/*
 * Built on AbstractImportacaoApiController. Create and update share processarProduto and differ
 * only in the update flag given to processarLayout. Reads go through the base and are then
 * completed by completar, which runs two extra selects per product, one on produtopreco and one on
 * produtocusto. Each select is built by newSelectItens and mapped by buscarItens. Listing uses
 * readAllSeparado, and every product in the list is completed the same way.
 */
package br.telnerio.api.publicapi.importacao.produto;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.importacao.produto.dto.ProdutoApi;
import br.telnerio.api.publicapi.importacao.produto.dto.ProdutoCustoApi;
import br.telnerio.api.publicapi.importacao.produto.dto.ProdutoPrecoApi;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutProduto;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Public endpoint for products. Create and update save the product with its prices, costs, tags
 * and attributes; read and list return each product with its per-branch prices and costs. Delete
 * is refused.
 */
@RestController
@DocumentacaoApi(titulo = "Produtos", verbosEscrita = {"post", "put"})
@RequestMapping("/public-api/v1/produtos")
public class ProdutoApiController extends AbstractImportacaoApiController<ProdutoApi, ProdutoRequest, ProcessamentoLayoutProduto> {

    // ProdutoApi is the layout class, and ProcessamentoLayoutProduto instances come from this
    // constructor reference.
    public ProdutoApiController() {
        super(ProcessamentoLayoutProduto::new, ProdutoApi.class);
    }

    @Override
    public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {
        // Always refused with API21, whatever the code.
        throw new UnicoMensagemUsuarioException("API21", "Operação não permitida para produtos.");
    }

    @Override
    protected ResponseLayout create(Sessao sessao, ProdutoApi produtoApi, ImportacaoBase importacaoBase, ProcessamentoLayoutProduto processamentoLayout) throws UnicoMensagemUsuarioException {
        return processarProduto(sessao, produtoApi, importacaoBase, processamentoLayout, false);
    }

    @Override
    protected ResponseLayout update(Sessao sessao, ProdutoApi produtoApi, ImportacaoBase importacaoBase, ProcessamentoLayoutProduto processamentoLayout) throws UnicoMensagemUsuarioException {
        return processarProduto(sessao, produtoApi, importacaoBase, processamentoLayout, true);
    }

    // Nothing is saved when the layout produced any error; the errors and warnings are returned.
    private ResponseLayout processarProduto(Sessao sessao, ProdutoApi produtoApi, ImportacaoBase importacaoBase, ProcessamentoLayoutProduto processamentoLayout, boolean update) {
        // The errors and warnings read below are the ones this call leaves in the model, so this
        // step must come first.
        importacaoBase.processarLayout(sessao, produtoApi, processamentoLayout, 0, update);
        final ResponseLayout responseLayout = new ResponseLayout();
        List<UnicoImportacaoException> erros = importacaoBase.getModel().getErros();
        // Errors are converted before the save decision, so a failed run still returns every one
        // of them.
        responseLayout.setErros(converterExcecoes(erros));
        // Tests the raw exception list, not the converted one.
        if (Util.listNullOrEmpty(erros)) {
            importacaoBase.gravarProdutos(sessao);
        }
        // Warnings are returned whether or not the product was saved.
        responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));
        return responseLayout;
    }

    @Override
    @DBAutoCommit
    public ResponseEntity<ProdutoApi> read(@PathVariable String codigo, @RequestParam(required = false) String filial) throws UnicoMensagemUsuarioException {
        // Completion runs only when the base returned a body.
        ResponseEntity<ProdutoApi> response = super.read(codigo, filial);
        if (response.getBody() != null) {
            completar(response.getBody());
        }
        return response;
    }

    @Override
    @DBAutoCommit
    public ResponseEntity<Object> readAll(@RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        return super.readAllSeparado(queryMap);
    }

    @Override
    public List<ProdutoApi> montarListaObjetos(Map<String, String> queryMap, List<Condicao> extras) throws UnicoMensagemUsuarioException {
        // Each listed product costs two more queries in completar; 50 products mean 100 extra
        // selects.
        List<ProdutoApi> produtos = super.montarListaObjetos(queryMap, extras);
        produtos.forEach(this::completar);
        return produtos;
    }

    /**
     * Adds the lists the layout returns on read: the sale price (no pauta) and the costs of each
     * branch.
     */
    private void completar(ProdutoApi produto) {
        // Prices: one row per produtopreco of this product, with the branch code read through the
        // fk_produtopreco_filial reference into filial.
        USelect precos = newSelectItens("produtopreco", produto.getCodigo());
        precos.add(new ColunaSQL("codigo", "filial", "fk_produtopreco_filial"));
        precos.add(new ColunaSQL("preco"));
        precos.add(new Condicao("pauta", Operador.IGUAL, ""));
        // The names after the supplier must match the aliases above, filial and preco; renaming
        // only one side leaves the two out of step.
        produto.setPrecos(buscarItens(precos, ProdutoPrecoApi::new, "filial", "preco"));

        // Costs: branch code and name come through the fk_produtocusto_filial reference, plus four
        // cost columns.
        USelect custos = newSelectItens("produtocusto", produto.getCodigo());
        custos.add(new ColunaSQL("codigo", "codigoFilial", "fk_produtocusto_filial"));
        custos.add(new ColunaSQL("nome", "nomeFilial", "fk_produtocusto_filial"));
        custos.add(new ColunaSQL("custoProduto"));
        custos.add(new ColunaSQL("custoMedio"));
        custos.add(new ColunaSQL("custoAquisicao"));
        custos.add(new ColunaSQL("custoCompra"));
        // Same rule as for prices: these six names must match the aliases and plain column names
        // of the custos select.
        produto.setCustos(buscarItens(custos, ProdutoCustoApi::new, "codigoFilial", "nomeFilial", "custoProduto", "custoMedio", "custoAquisicao", "custoCompra"));
    }

    // Shared start of both selects. It joins to the product through fk_<tabela>_produto (e.g.
    // fk_produtocusto_produto), keeps only rows with this product code, and orders by id so the
    // list comes back in a stable order.
    private static USelect newSelectItens(String tabela, String codigoProduto) {
        USelect select = new USelect(tabela);
        select.add(new Referencia("codigo", "codigoProduto", "fk_" + tabela + "_produto"));
        select.add(new Condicao("codigoProduto", Operador.IGUAL, codigoProduto));
        select.add(new Ordem("id"));
        return select;
    }

    // Each alias of the select is read into the attribute of the same name.
    private static <T> List<T> buscarItens(USelect select, Supplier<T> novo, String... atributos) {
        // No rows gives an empty list, never null.
        List<T> itens = new ArrayList<>();
        // try-with-resources closes the Sql even if reading a row or setting an attribute throws.
        try (Sql sql = new Sql(select)) {
            sql.executaQuery();
            while (sql.next()) {
                // The supplier makes a new object per row, so rows never share an instance.
                T item = novo.get();
                for (String atributo : atributos) {
                    BeanUtil.set(item, atributo, sql.getObject(atributo));
                }
                itens.add(item);
            }
        }
        return itens;
    }
}
