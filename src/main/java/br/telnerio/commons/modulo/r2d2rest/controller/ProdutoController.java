/*
 * Serves product data to the apps: paged product lists, stock balances, prices, kits, components,
 * lots and variation grids. Product entities pass through the private converter, which maps them
 * to ProdutoREST. Stock requests funnel into buscarSaldos, which asks ProdutoRN for forecast
 * balances, and optionally total balances, keyed by product id, and builds one ProdutoEstoqueREST
 * per requested id. The mapProduto helpers then pick a value back out of such a list by product
 * and company. The kit and component queries share the KITS accessor.
 */
package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Lote;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoEmpresa;
import br.telnerio.commons.domain.pojo.enuns.TipoRegistroProduto;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoEmpresaRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.commons.modulo.r2d2rest.conversor.ConversorProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.KitREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoEstoqueREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoPrecoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.ResponseVariacao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Produtos, preços, kits, lotes, grades e saldos de estoque para os apps.
 */
public class ProdutoController {

    /**
     * Generic accessor built with the name produtokit that maps rows to KitREST; shared by
     * getProdutoKitList and getProdutoComponenteList.
     */
    private static final AbstractRegraNegocio<KitREST> KITS = AbstractRegraNegocio.de(KitREST.class, "produtokit");

    /**
     * Uma página dos produtos; com PRODUTO_EMPRESA, só os da empresa da filial, que vem em cada um.
     */
    public List<ProdutoREST> getProdutosListMobile(Filial filial, Integer limite, Integer pagina) {
        List<Condicao> condicoes = new ArrayList<>();
        Long idEmpresa = null;
        // When the feature is active, the page is limited to the product ids linked to the
        // filial's company.
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PRODUTO_EMPRESA)) {
            idEmpresa = filial.getIdEmpresa();
            List<Long> ids = ProdutoEmpresaRN.getInstance().buscarListaPor("idEmpresa", idEmpresa).stream()
                    .map(ProdutoEmpresa::getIdProduto).collect(Collectors.toList());
            // A company with no linked products returns an empty list at once, without querying
            // products.
            if (ids.isEmpty()) {
                return new ArrayList<>();
            }
            condicoes.add(new Condicao("id", Operador.CONTIDO_EM, ids.toArray()));
        }
        // Without the feature no condition is passed, so the page covers all products and
        // idEmpresa stays null on every ProdutoREST.
        List<ProdutoREST> produtos = converter(ProdutoRN.getInstance().buscarPagina(limite, pagina, condicoes.toArray(new Condicao[0])));
        for (ProdutoREST produto : produtos) {
            produto.setIdEmpresa(idEmpresa);
        }
        return produtos;
    }

    private List<ProdutoREST> converter(List<Produto> produtos) {
        List<ProdutoREST> lista = new ArrayList<>();
        for (Produto produto : produtos) {
            ProdutoREST produtoREST = ConversorProdutoREST.converter(produto, ProdutoREST::new);
            // idRepresentada receives the product's own id.
            produtoREST.setIdRepresentada(produto.getId());
            // Any type other than PRODUTO is sent as S.
            produtoREST.setTipo(produto.getTipo() == TipoRegistroProduto.PRODUTO ? "P" : "S");
            lista.add(produtoREST);
        }
        return lista;
    }

    public List<ProdutoEstoqueREST> buscarSaldoEstoqueProdutoList(Sessao sessao, List<Long> idsProdutos) {
        return buscarSaldoEstoqueProdutoList(sessao, idsProdutos, true);
    }

    public List<ProdutoEstoqueREST> buscarSaldoEstoqueProdutoList(Sessao sessao, List<Long> idsProdutos, boolean total) {
        return buscarSaldos(sessao, sessao.getFilial(), idsProdutos, total);
    }

    /**
     * O saldo previsto de cada produto na filial e, com total, o da empresa da sessão.
     */
    private List<ProdutoEstoqueREST> buscarSaldos(Sessao sessao, Filial filial, List<Long> idsProdutos, boolean total) {
        // The array sets the output order: there is one entry per requested id, repeated ids
        // included.
        Long[] ids = idsProdutos.toArray(new Long[0]);
        Map<Long, BigDecimal> previstos = ProdutoRN.getInstance().getSaldoPrevistoEstoqueMobile(null, sessao, filial.getId(), ids);
        // Without total the total query is skipped, and every entry gets zero as its total.
        Map<Long, BigDecimal> totais = total ? ProdutoRN.getInstance().getSaldoEstoqueTotalMobile(sessao, ids) : Collections.emptyMap();
        List<ProdutoEstoqueREST> saldos = new ArrayList<>();
        for (Long id : ids) {
            // An id missing from previstos gives a null forecast, while a missing total defaults
            // to zero. The filial's company stored here is what mapSaldo later matches on.
            ProdutoEstoqueREST saldo = new ProdutoEstoqueREST(id, filial.getIdEmpresa(), previstos.get(id), totais.getOrDefault(id, BigDecimal.ZERO));
            saldo.setIdFilial(filial.getId());
            saldos.add(saldo);
        }
        return saldos;
    }

    /**
     * Com filialSessao, os saldos na filial da sessão; sem, os de cada filial.
     */
    public List<ProdutoEstoqueREST> buscarSaldoEstoqueProdutoListVendas(Sessao sessao, List<Long> idsProdutos, boolean filialSessao) {
        if (filialSessao) {
            return buscarSaldoEstoqueProdutoList(sessao, idsProdutos, true);
        }
        List<ProdutoEstoqueREST> saldos = new ArrayList<>();
        // Each branch runs its own forecast query with totals off, so the result has branches ×
        // ids entries; for example, 3 branches and 2 ids give 6.
        for (Filial filial : FilialRN.getInstance().buscarLista()) {
            saldos.addAll(buscarSaldos(sessao, filial, idsProdutos, false));
        }
        return saldos;
    }

    public BigDecimal mapProdutoEstoquePrevisto(Long idProduto, Long idEmpresa, List<ProdutoEstoqueREST> saldos) {
        return mapSaldo(idProduto, idEmpresa, saldos, ProdutoEstoqueREST::getSaldoEstoque);
    }

    public BigDecimal mapProdutoEstoqueTotal(Long idProduto, Long idEmpresa, List<ProdutoEstoqueREST> saldos) {
        return mapSaldo(idProduto, idEmpresa, saldos, ProdutoEstoqueREST::getSaldoEstoqueTotal);
    }

    private BigDecimal mapSaldo(Long idProduto, Long idEmpresa, List<ProdutoEstoqueREST> saldos, Function<ProdutoEstoqueREST, BigDecimal> saldo) {
        // Only the first entry that matches both product and company counts, so with per-branch
        // lists the first branch of that company in the list wins; no match gives zero.
        return saldos.stream().filter(s -> s.getIdProduto().equals(idProduto) && s.getIdEmpresa().equals(idEmpresa))
                .map(saldo).findFirst().orElse(BigDecimal.ZERO);
    }

    /**
     * O preço de cada produto na filial da sessão, ou o do cadastro.
     */
    public List<ProdutoPrecoREST> getProdutoPreco(Sessao sessao, List<Long> idsProdutos) {
        // Products are loaded in one query by id, and each price comes from ProdutoRN using the
        // session and the product.
        return ProdutoRN.getInstance().buscarListaEm("id", idsProdutos).stream()
                .map(produto -> new ProdutoPrecoREST(produto.getId(), ProdutoRN.getInstance().getPrecoBaseCadastroProduto(sessao, produto))).collect(Collectors.toList());
    }

    public List<KitREST> getProdutoKitList(Sessao sessao, List<Long> idsProdutos) {
        return KITS.buscarListaEm("idProduto", idsProdutos);
    }

    /**
     * Os produtos que compõem os kits.
     */
    public List<ProdutoREST> getProdutoComponenteList(List<Long> idsProdutos, Long idFilial) {
        // Two lookups: the kit rows of the given products, then the component products by id,
        // converted like any other product list.
        List<Long> ids = KITS.buscarListaEm("idProduto", idsProdutos).stream().map(KitREST::getIdProdutoComponente).collect(Collectors.toList());
        return converter(ProdutoRN.getInstance().buscarListaEm("id", ids));
    }

    public List<Lote> getListLotesPor(Sessao sessao, List<Long> idsProdutos) {
        // An empty id list returns an empty list at once; otherwise lots are filtered by the
        // products and the session's branch, with null limit and page.
        return idsProdutos.isEmpty() ? new ArrayList<>() : AbstractRegraNegocio.de(Lote.class, "lote").buscarPagina(null, null,
                new Condicao("idProduto", Operador.CONTIDO_EM, idsProdutos.toArray()), new Condicao("idFilial", Operador.IGUAL, sessao.getIdFilial()));
    }

    public ResponseVariacao getGradeProdutoList(Sessao sessao, TipoSessaoUnimobile tipoSessao) {
        // The session and session type are not used; the response wraps the full variation list.
        return new ResponseVariacao(VariacaoRN.getInstance().buscarLista());
    }
}
