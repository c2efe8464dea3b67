/*
 * Supplies mobile clients with product data such as prices, stock, images and catalogue listings,
 * fetched through three controllers built in the constructor and through singleton business-rule
 * objects. Most methods first resolve the device's session from the request's device id, then pass
 * that session or its branch on. getProdutosList does the most work: it decides which branches to
 * query from license and profile settings, gathers a page of products, and fills each one with
 * barcodes, prices, price lists and, for PDV sessions, stock figures. getProdutoComponenteList
 * applies the same enrichment to the components of the given products.
 */
package br.telnerio.api.mobile.vendas;

import br.telnerio.api.mobile.AbstractBaseService;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.licenca.LicencaManager;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.FamiliaProduto;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Lote;
import br.telnerio.commons.domain.pojo.ProdutoEan;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.regranegocio.EmpresaCommonRN;
import br.telnerio.commons.domain.regranegocio.ProdutoPautaPrecoRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.PerfilFilialRN;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.FamiliaProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoEanRN;
import br.telnerio.commons.modulo.produto.regranegocio.UnidademedidaRN;
import br.telnerio.commons.modulo.r2d2rest.controller.HierarquiaController;
import br.telnerio.commons.modulo.r2d2rest.controller.ProdutoController;
import br.telnerio.commons.modulo.r2d2rest.controller.ProdutoImagemController;
import br.telnerio.commons.modulo.r2d2rest.controller.PromocaoController;
import br.telnerio.commons.modulo.r2d2rest.conversor.ConversorProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.facade.interfaces.IProduto;
import br.telnerio.commons.modulo.r2d2rest.pojo.ExtraREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.FamiliaProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.HierarquiaREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.KitREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoEstoqueREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoImagemREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoPrecoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.PromocaoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.UnidadeMedidaREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestIdList;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.ResponseVariacao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import unichef.unimobile.pojo.PrecoRP;
import unichef.unimobile.pojo.ProdutoEanRP;

@Service
public class MobileProdutoService extends AbstractBaseService implements IProduto {

    private final Logger log = LoggerFactory.getLogger(this.getClass());
    /**
     * The three controllers are created once per service instance and reused by every request it
     * handles.
     */
    private final ProdutoController produtoController;
    private final ProdutoImagemController produtoImagemController;
    private final HierarquiaController hierarquiaController;

    public MobileProdutoService() {
        produtoController = new ProdutoController();
        produtoImagemController = new ProdutoImagemController();
        hierarquiaController = new HierarquiaController();
    }

    public List<ProdutoPrecoREST> getPrecoProdutoList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // The session is always looked up as VENDAS, whatever tipoSessao the caller passes.
        Sessao sessao = getSessao(requestIdLists.getDeviceID(), TipoSessaoUnimobile.VENDAS);

        return produtoController.getProdutoPreco(sessao, requestIdLists.getIdsList());
    }

    @Override
    public List<KitREST> getProdutoKitList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // As in getPrecoProdutoList, the session type is fixed to VENDAS here.
        Sessao sessao = getSessao(requestIdLists.getDeviceID(), TipoSessaoUnimobile.VENDAS);
        return produtoController.getProdutoKitList(sessao, requestIdLists.getIdsList());
    }

    @Override
    public List<HierarquiaREST> getHierarquiaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // The returned session is not kept. The lookup only has to run before the groups are
        // listed, and any exception from it ends the call first.
        getSessao(requestHead.getDeviceID(), tipoSessao);
        return hierarquiaController.getListGrupos();
    }

    @Override
    public List<FamiliaProdutoREST> getFamiliaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        getSessao(requestHead.getDeviceID(), tipoSessao);
        Integer pagina = requestHead.getPagina();
        Integer limite = requestHead.getLimite();

        // The request's pagina and limite go straight to the parent-family query, so that query
        // does the paging.
        List<FamiliaProduto> familias = FamiliaProdutoRN.getInstance().buscaHierarquiasPaisPaginada(pagina, limite);

        return hierarquiaController.getFamiliaProdutoREST(familias);
    }

    @Override
    public List<ProdutoImagemREST> getImagensProduto(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestIdList.getDeviceID(), tipoSessao);
        // Both image size limits are read as branch properties of the session's filial by numeric
        // key, then passed to the image controller.
        int larguraMax = PropriedadeRN.getInstance().getPropriedadeInt(sessao.getFilial(), 506);
        int alturaMax = PropriedadeRN.getInstance().getPropriedadeInt(sessao.getFilial(), 507);

        return produtoImagemController.getImagemProdutoList(requestIdList.getIdsList(), larguraMax, alturaMax);
    }

    @Override
    public List<ProdutoEstoqueREST> getSaldoEstoqueProdutoList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestIdLists.getDeviceID(), tipoSessao);
        List<Long> idsProdutos = requestIdLists.getIdsList();

        // Sales sessions use the dedicated sales stock query with the flag true. Every other
        // session type uses the general query with only the session and the ids.
        if (TipoSessaoUnimobile.VENDAS.equals(tipoSessao))
            return produtoController.buscarSaldoEstoqueProdutoListVendas(sessao, idsProdutos, true);
        else
            return produtoController.buscarSaldoEstoqueProdutoList(sessao, idsProdutos);
    }

    @Override
    public List<ProdutoEstoqueREST> getSaldoEstoqueProdutoPorFilialList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestIdLists.getDeviceID(), tipoSessao);
        List<Long> idsProdutos = requestIdLists.getIdsList();

        // Uses the same split as getSaldoEstoqueProdutoList, but both queries receive false as
        // their flag.
        if (TipoSessaoUnimobile.VENDAS.equals(tipoSessao))
            return produtoController.buscarSaldoEstoqueProdutoListVendas(sessao, idsProdutos, false);
        else
            return produtoController.buscarSaldoEstoqueProdutoList(sessao, idsProdutos, false);
    }

    @Override
    public List<Lote> getLoteslList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestIdLists.getDeviceID(), tipoSessao);

        return produtoController.getListLotesPor(sessao, requestIdLists.getIdsList());
    }

    @Override
    public List<UnidadeMedidaREST> getUnidadeMedidaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // No session is resolved here. All units are loaded and each becomes a UnidadeMedidaREST;
        // a null or empty result gives a new empty list.
        List<Unidademedida> unidades = UnidademedidaRN.getInstance().buscarLista();

        if (Util.listNullOrEmpty(unidades)) {
            return new ArrayList<>();
        }

        return unidades.stream().map(UnidadeMedidaREST::new).collect(Collectors.toList());
    }

    @Override
    public ResponseVariacao getGradeProdutoList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestHead.getDeviceID(), tipoSessao);
        return produtoController.getGradeProdutoList(sessao, tipoSessao);
    }

    @Override
    public ExtraREST getProdutoExtra(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // The request and session type are not consulted; the converter alone builds the extras.
        return ConversorProdutoREST.getExtraREST();
    }

    @Override
    public List<ProdutoREST> getProdutosList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestHead.getDeviceID(), tipoSessao);

        List<ProdutoEstoqueREST> saldoEstoque = new ArrayList<>();

        Integer pagina = requestHead.getPagina();
        Integer limite = requestHead.getLimite();
        List<Filial> filialList = new ArrayList<>();

        // Branches come from the user's profile only when company mode, an enterprise license or a
        // demonstration license is on and the profile id is neither null nor zero. In every other
        // case the session's own branch is the only one.
        if ((EmpresaCommonRN.getInstance().isHabilitarEmpresaNoSistema() || LicencaManager.getInstance().isEnterprise() || LicencaManager.getInstance().isDemonstracao()) && !Util.longNullOuZero(sessao.getUsuario().getIdPerfil())) {
            filialList = PerfilFilialRN.getInstance().buscaListaFilialPorIdPerfil(sessao.getUsuario().getIdPerfil());
        }
        else filialList.add(sessao.getFilial());

        // An empty profile-branch list yields the immutable Collections.emptyList(), not a list
        // the caller can add to.
        if (Util.listNullOrEmpty(filialList)) return Collections.emptyList();

        List<ProdutoREST> listaProdutoRest = new ArrayList<>();
        // With PRODUTO_EMPRESA active, the same pagina and limite are sent to each branch and the
        // pages are joined, so one product can appear once per branch. Without it, only the
        // session's branch is queried, even if the profile listed others.
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PRODUTO_EMPRESA))
            for (Filial filial : filialList)
                listaProdutoRest.addAll(produtoController.getProdutosListMobile(filial, limite, pagina));
        else
            listaProdutoRest.addAll(produtoController.getProdutosListMobile(sessao.getFilial(), limite, pagina));

        if (Util.listNullOrEmpty(listaProdutoRest)) return listaProdutoRest;

        // For PDV, stock is read for every returned product before the list is cut down to tipo
        // "P". The stock list can therefore also hold entries for the products that get dropped.
        if (TipoSessaoUnimobile.PDV.equals(tipoSessao)) {
            List<Long> idsProdutos = listaProdutoRest.stream().map(ProdutoREST::getIdRepresentada).collect(Collectors.toList());
            saldoEstoque = produtoController.buscarSaldoEstoqueProdutoList(sessao, idsProdutos);
            listaProdutoRest = listaProdutoRest.stream()
                    .filter(produtoREST -> produtoREST.getTipo().equals("P")).collect(Collectors.toList());
        }

        // Ids are de-duplicated for the barcode and price lookups because one product can come
        // back from several branches. For example, products 10 (branch 1), 10 (branch 2) and 20
        // give ids [10, 20], and both copies of 10 later read the same map entries.
        List<Long> idsProdutos = listaProdutoRest.stream().map(ProdutoREST::getIdRepresentada).distinct().collect(Collectors.toList());

        HashMap<Long, List<ProdutoEanRP>> mapCodigosBarra = ProdutoEanRN.getInstance().getProdutosEANListMobile(idsProdutos);
        HashMap<Long, List<PrecoRP>> mapPreco = FormacaoPrecoProdutoRN.getInstance().buscarPrecosPorProdutosMobile(idsProdutos);
        // saldoEstoque may be reassigned above, and the lambda below needs an effectively final
        // variable, so the value is copied here.
        List<ProdutoEstoqueREST> finalSaldoEstoque = saldoEstoque;
        listaProdutoRest.forEach(produtoREST -> {
            Long idProduto = produtoREST.getIdRepresentada();
            Long idEmpresa = produtoREST.getIdEmpresa();
            // A missing or zero company id is replaced by the company of the session's branch and
            // written back. Both the stock lookups below and the client then see that value.
            if (Util.longNullOuZero(idEmpresa)) {
                idEmpresa = sessao.getFilial().getIdEmpresa();
                produtoREST.setIdEmpresa(idEmpresa);
            }

            if (produtoREST.getTipo().equals("P")) {
                // In PDV sessions, a tipo "P" product gets its expected stock and total stock for
                // its product and company from the list read above. Outside PDV, its stock fields
                // are not touched here.
                if (TipoSessaoUnimobile.PDV.equals(tipoSessao)) {
                    BigDecimal saldoPrevisto = produtoController.mapProdutoEstoquePrevisto(idProduto, idEmpresa, finalSaldoEstoque);

                    produtoREST.setCodigosBarra(mapCodigosBarra.get(idProduto));
                    produtoREST.setSaldoEstoque(saldoPrevisto);
                    produtoREST.setSaldoEstoqueTotal(produtoController.mapProdutoEstoqueTotal(idProduto, idEmpresa, finalSaldoEstoque));
                }
                produtoREST.setCodigosBarra(mapCodigosBarra.get(idProduto));
            }
            else {
                // Any product whose tipo is not "P" gets zero stock and zero total stock. PDV
                // sessions already filtered such products out, so this branch only runs for other
                // session types.
                produtoREST.setSaldoEstoque(BigDecimal.ZERO);
                produtoREST.setSaldoEstoqueTotal(BigDecimal.ZERO);
            }

            // HashMap.get returns null for a product with no entry, so such a product ends up with
            // null prices. The price-list query runs once per product in the list.
            produtoREST.setPrecosRP(mapPreco.get(idProduto));
            produtoREST.setPautaPrecoList(ProdutoPautaPrecoRN.getInstance().buscarListIdProduto(idProduto));
        });

        return listaProdutoRest;
    }

    @Override
    public PromocaoREST getPromocao(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // A new PromocaoController is built on every call, and the request is not used.
        return new PromocaoController().getPromocaoRest();
    }

    @Override
    public List<ProdutoREST> getProdutoComponenteList(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestIdList.getDeviceID(), tipoSessao);

        // Components are fetched for the given product ids within the session's branch; an empty
        // or null result is returned unchanged.
        List<ProdutoREST> listaProdutoRest = produtoController.getProdutoComponenteList(requestIdList.getIdsList(), sessao.getFilial().getId());

        if (Util.listNullOrEmpty(listaProdutoRest)) return listaProdutoRest;

        List<Long> idsProdutos = listaProdutoRest.stream().map(ProdutoREST::getIdRepresentada).collect(Collectors.toList());
        // Unlike getProdutosList, stock is read for every component whatever the session type, and
        // no tipo filter is applied.
        List<ProdutoEstoqueREST> saldoEstoque = produtoController.buscarSaldoEstoqueProdutoList(sessao, idsProdutos);
        HashMap<Long, List<ProdutoEanRP>> mapCodigosBarra = ProdutoEanRN.getInstance().getProdutosEANListMobile(idsProdutos);
        HashMap<Long, List<PrecoRP>> mapPreco = FormacaoPrecoProdutoRN.getInstance().buscarPrecosPorProdutosMobile(idsProdutos);

        // peek changes each product in place before the collect. The returned list therefore holds
        // the same objects the controller returned, now filled with barcodes, stock, prices and
        // price lists.
        return listaProdutoRest.stream().peek(produtoREST -> {
            Long idProduto = produtoREST.getIdRepresentada();
            Long idEmpresa = produtoREST.getIdEmpresa();
            if (idEmpresa == null || idEmpresa.equals(0L)) {
                idEmpresa = sessao.getFilial().getIdEmpresa();
                produtoREST.setIdEmpresa(idEmpresa);
            }
            produtoREST.setCodigosBarra(mapCodigosBarra.get(idProduto));
            produtoREST.setSaldoEstoque(produtoController.mapProdutoEstoquePrevisto(idProduto, idEmpresa, saldoEstoque));
            produtoREST.setSaldoEstoqueTotal(produtoController.mapProdutoEstoqueTotal(idProduto, idEmpresa, saldoEstoque));

            produtoREST.setPrecosRP(mapPreco.get(idProduto));
            produtoREST.setPautaPrecoList(ProdutoPautaPrecoRN.getInstance().buscarListIdProduto(idProduto));
        }).collect(Collectors.toList());

    }

    @Override
    public List<ProdutoEan> getProdutoEanList(RequestHead requestHead) throws UnicoMensagemUsuarioException {
        Integer pagina = requestHead.getPagina();
        Integer limite = requestHead.getLimite();

        // No session is resolved here, and the query takes limite before pagina, the reverse of
        // the order in which they are read above.
        return ProdutoEanRN.getInstance().getProdutosEANListMobile(limite, pagina);
    }

}
