/*
 * Supplies the sales app with the reference lists used in a sale and saves the DAV it sends. Every
 * method first requires an open session: card administrators accept one of any type, everything
 * else one of the given type. Four of the lists share the generic listar, which asks
 * AbstractRegraNegocio for a REST class read from a named table. The other lists load domain
 * objects and convert them, or query produtopreco directly.
 */
package br.telnerio.api.mobile.vendas;

import br.telnerio.api.mobile.AbstractBaseService;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.modulo.pdv.regranegocio.AdministradoraCartaoRN;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.commons.modulo.r2d2rest.controller.PautaController;
import br.telnerio.commons.modulo.r2d2rest.conversor.ConversorProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.AdministradoraCartaoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.CadastroREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.CondicaoPagamentoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.EmbalagemREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.FilialREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.FinalizadorREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.PautaREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.TipoDocumentoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestDav;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.ResponseDav;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Os cadastros da venda (finalizadores, condições, pautas...) e o DAV dos apps.
 */
@Service
public class MobileVendaService extends AbstractBaseService {

    public List<AdministradoraCartaoREST> getOperadorasCartaoList(RequestHead requestHead) throws UnicoMensagemUsuarioException {
        // Any session type is enough here, unlike the other lists, which need the session type
        // passed in.
        getUsuarioLogin(requestHead.getDeviceID());
        return ConversorProdutoREST.converter(AdministradoraCartaoRN.getInstance().buscarLista(), AdministradoraCartaoREST::new);
    }

    public List<FinalizadorREST> getFinalizadores(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        return listar(requestHead, tipoSessao, FinalizadorREST.class, "finalizador");
    }

    public List<FilialREST> getFilialList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        return listar(requestHead, tipoSessao, FilialREST.class, "filial");
    }

    public List<CondicaoPagamentoREST> getCondicaoPagamentoList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        return listar(requestHead, tipoSessao, CondicaoPagamentoREST.class, "condicaopagamento");
    }

    public List<TipoDocumentoREST> getTipoDocumentoList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        return listar(requestHead, tipoSessao, TipoDocumentoREST.class, "tipodocumento");
    }

    private <T extends CadastroREST> List<T> listar(RequestHead requestHead, TipoSessaoUnimobile tipoSessao, Class<T> classe, String tabela)
            throws UnicoMensagemUsuarioException {
        // The session is fetched only to require one; neither its branch nor its user reaches the
        // query.
        getSessao(requestHead.getDeviceID(), tipoSessao);
        // The REST class and table name go to AbstractRegraNegocio.de, whose result supplies the
        // list; for example getFilialList asks for FilialREST from table filial.
        return AbstractRegraNegocio.de(classe, tabela).buscarLista();
    }

    /**
     * As pautas do cadastro de pautas de preço.
     */
    public List<PautaREST> getPautaNovaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestHead.getDeviceID(), tipoSessao);
        // The session and its branch are both passed to PautaController, whose list is then
        // converted to PautaREST.
        return ConversorProdutoREST.converter(new PautaController().getPautaPrecoMobileWebList(sessao, sessao.getFilial()), PautaREST::new);
    }

    /**
     * As pautas que têm preços nos produtos (tabela produtopreco), pelo código, sem os preços da filial (pauta vazia).
     */
    public List<PautaREST> getPautaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        getSessao(requestHead.getDeviceID(), tipoSessao);
        List<PautaREST> pautas = new ArrayList<>();
        // DISTINCT yields each price list code once, sorted ascending, and the pauta <> '' clause
        // drops rows whose code is empty.
        try (Sql sql = new Sql("SELECT DISTINCT pauta FROM produtopreco WHERE pauta <> '' ORDER BY pauta")) {
            sql.executaQuery();
            while (sql.next()) {
                PautaREST pauta = new PautaREST();
                // PautaREST is filled by property name through BeanUtil, with no constructor or
                // setters called here.
                BeanUtil.set(pauta, "codigo", sql.getString("pauta"));
                // The display name is built from the code alone; for example code 3 becomes "Pauta
                // 3".
                BeanUtil.set(pauta, "nome", "Pauta " + sql.getString("pauta"));
                pautas.add(pauta);
            }
        }
        return pautas;
    }

    public List<EmbalagemREST> getEmbalagemList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        getSessao(requestHead.getDeviceID(), tipoSessao);
        return ConversorProdutoREST.converter(EmbalagemRN.getInstance().buscarLista(), EmbalagemREST::new);
    }

    /**
     * Grava o DAV com os itens na filial da sessão, com os totais calculados.
     */
    public ResponseDav getDavCreate(RequestDav requestDav, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestDav.getDeviceID(), tipoSessao);
        Dav dav = requestDav.getDav();
        // The branch always comes from the session, replacing any branch the app put in the DAV.
        dav.setIdFilial(sessao.getIdFilial());
        // Date, discount and freight default to today's date from DataHoraFactory, zero and zero,
        // so gravar never receives null in these fields; values the app sent are kept.
        dav.setData(dav.getData() != null ? dav.getData() : DataHoraFactory.getData());
        dav.setDesconto(dav.getDesconto() != null ? dav.getDesconto() : BigDecimal.ZERO);
        dav.setValorFrete(dav.getValorFrete() != null ? dav.getValorFrete() : BigDecimal.ZERO);
        DavRN.getInstance().gravar(dav);
        // Id and code are read from the same DAV object after gravar, so any values set during the
        // save are returned.
        return new ResponseDav(dav.getId(), dav.getCodigo());
    }
}
