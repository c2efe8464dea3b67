/*
 * Serves the mobile sales app for one device: it loads the seller's sales routes, lists
 * observations, records check-ins, returns unread user messages and stores their read dates. Each
 * method first resolves the session, seller entity or login user from the request's device ID,
 * using the VENDAS session type, through inherited helpers. It then delegates to business-rule
 * singletons and to one RoteiroController held by this service. Check-in recording and route
 * loading both go through that same controller instance, so route items change as check-ins
 * arrive.
 */
package br.telnerio.api.mobile.vendas;

import br.telnerio.api.mobile.AbstractBaseService;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.CheckIn;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.MensagemUsuario;
import br.telnerio.commons.domain.pojo.Observacao;
import br.telnerio.commons.domain.pojo.RoteiroVenda;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.produto.regranegocio.ObservacaoRN;
import br.telnerio.commons.modulo.r2d2rest.controller.RoteiroController;
import br.telnerio.commons.modulo.r2d2rest.facade.interfaces.IRoteiro;
import br.telnerio.commons.modulo.r2d2rest.pojo.MensagemREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.RoteiroRest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestCheckIn;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestMensagem;
import br.telnerio.commons.modulo.r2d2rest.regranegocio.CheckInRN;
import br.telnerio.commons.modulo.r2d2rest.regranegocio.MensagemUsuarioItemRN;
import br.telnerio.commons.modulo.r2d2rest.regranegocio.MensagemUsuarioRN;
import br.telnerio.commons.modulo.r2d2rest.regranegocio.RoteiroVendaRN;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class MobileRoteiroService extends AbstractBaseService implements IRoteiro {

    /**
     * Built directly with new rather than injected, and reused by every call made on this service
     * object.
     */
    private RoteiroController controller = new RoteiroController();

    /**
     * Loads every route of the device's seller and hands them, with the session, to the controller
     * to generate check-in data. Only after that does it ask the controller for the seller's
     * routes scheduled for attendance, so the returned list is read after generation.
     */
    public List<RoteiroRest> getRoteiroVenda(RequestHead head) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(head.getDeviceID(), TipoSessaoUnimobile.VENDAS);
        Entidade vendedor = getEntidade(head.getDeviceID(), TipoSessaoUnimobile.VENDAS);

        List<RoteiroVenda> roteirosVenda = RoteiroVendaRN.getInstance().buscarTodosPorVendedor(vendedor);
        this.controller.gerarRoteiroVendaCheckin(sessao, vendedor, roteirosVenda);

        return this.controller.buscarAgendadosParaAtendimento(vendedor);
    }

    public List<Observacao> getObservacoes(RequestHead head) throws UnicoMensagemUsuarioException {
        // valida o vendedor vinculado ao dispositivo
        getEntidade(head.getDeviceID(), TipoSessaoUnimobile.VENDAS);
        // The seller lookup above runs only for its check; the list returned is the same for any
        // seller.
        return ObservacaoRN.getInstance().buscarListaMobile();
    }

    /**
     * Returns true whenever it completes; a null or empty check-in list skips the loop, but the
     * seller and session are still resolved.
     */
    public Boolean createCheckIn(RequestCheckIn requestCheckIn) throws UnicoMensagemUsuarioException {
        List<CheckIn> checkIns = requestCheckIn.getCheckIns();
        Entidade vendedor = getEntidade(requestCheckIn.getDeviceID(), TipoSessaoUnimobile.VENDAS);
        Sessao sessao = getSessao(requestCheckIn.getDeviceID(), TipoSessaoUnimobile.VENDAS);

        if (checkIns != null && !checkIns.isEmpty()) {
            for(CheckIn checkIn : checkIns){
                // The seller ID always comes from the device, replacing any value the client sent
                // in the check-in.
                checkIn.setIdVendedor(vendedor.getId());
                // The check-in is stored before its route item is updated, and both steps run per
                // check-in inside one loop.
                CheckInRN.getInstance().incluir(checkIn, sessao);
                this.controller.atualizaRoteiroItem(checkIn, sessao);
            }
        }

        return true;
    }

    /**
     * Starts from an empty list, so a seller with no unread messages gets an empty list rather
     * than null.
     */
    public List<MensagemREST> getMensagensUsuario(RequestHead head) throws UnicoMensagemUsuarioException {
        List<MensagemREST> mensagens = new ArrayList<>();
        // valida a sessao do dispositivo
        getSessao(head.getDeviceID(), TipoSessaoUnimobile.VENDAS);
        Usuario usuario = getUsuarioLogin(head.getDeviceID());

        List<MensagemUsuario> mensagensUsuario = MensagemUsuarioRN.getInstance().buscarNaoLidasPorIdUsuario(usuario.getId());
        if(!Util.listNullOrEmpty(mensagensUsuario)){
            // Each unread MensagemUsuario is wrapped one-to-one in a MensagemREST, keeping the
            // repository's order.
            mensagens = mensagensUsuario.stream().
                    map(MensagemREST::new).
                    collect(Collectors.toList());
        }

        return mensagens;
    }

    /**
     * For each message sent by the client, stores its read date under its representada ID for the
     * device's login user, then returns true.
     */
    public Boolean mensagensUsuarioPatch(RequestMensagem requestMensagem) throws UnicoMensagemUsuarioException {
        Collection<MensagemREST> mensagens = requestMensagem.getMensagens();
        Usuario usuario = getUsuarioLogin(requestMensagem.getDeviceID());
        Sessao sessao = getSessao(requestMensagem.getDeviceID(), TipoSessaoUnimobile.VENDAS);

        for (MensagemREST mr: mensagens){
            MensagemUsuarioItemRN.getInstance().atualizarDataLeitura(sessao, mr.getIdRepresentada(), usuario.getId(), mr.getDataLeitura());
        }

        return true;
    }
}
