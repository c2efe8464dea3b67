/*
 * Contract for the product catalogue read by the apps. Methods that take a RequestIdList work on
 * the ids in its idsList, such as kits, images, stock, lots and components. Methods that take only
 * a RequestHead return whole lists or single wrappers, such as hierarchies, families, units,
 * variations, extras, products and promotions. All except getProdutoEanList also take the session
 * type, and all of them report failure through UnicoMensagemUsuarioException.
 */
package br.telnerio.commons.modulo.r2d2rest.facade.interfaces;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.Lote;
import br.telnerio.commons.domain.pojo.ProdutoEan;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.r2d2rest.pojo.ExtraREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.FamiliaProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.HierarquiaREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.KitREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoEstoqueREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoImagemREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.PromocaoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.UnidadeMedidaREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestIdList;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.ResponseVariacao;

import java.util.List;

/**
 * O catálogo de produtos dos apps.
 */
public interface IProduto {

    /**
     * Each KitREST pairs a product with one component id and its quantity.
     */
    List<KitREST> getProdutoKitList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<HierarquiaREST> getHierarquiaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<FamiliaProdutoREST> getFamiliaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<ProdutoImagemREST> getImagensProduto(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<ProdutoEstoqueREST> getSaldoEstoqueProdutoList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    /**
     * Returns the same ProdutoEstoqueREST type as the list above. That type's idFilial is the only
     * field that can be set after construction.
     */
    List<ProdutoEstoqueREST> getSaldoEstoqueProdutoPorFilialList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<Lote> getLoteslList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<UnidadeMedidaREST> getUnidadeMedidaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    /**
     * Returns a single wrapper whose variacoes field holds the variation list, rather than a bare
     * list.
     */
    ResponseVariacao getGradeProdutoList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    /**
     * Returns the flags for multiple barcodes and per-company products.
     */
    ExtraREST getProdutoExtra(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<ProdutoREST> getProdutosList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    PromocaoREST getPromocao(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<ProdutoREST> getProdutoComponenteList(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    /**
     * The only method here without a session-type argument.
     */
    List<ProdutoEan> getProdutoEanList(RequestHead requestHead) throws UnicoMensagemUsuarioException;
}
