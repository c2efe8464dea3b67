/*
 * Serves PDV requests from mobile devices, resolving the session from the device id in the request
 * head. One method returns the day's cash ("DINHEIRO") balance for the session's user and branch.
 * The other numbers operations that lack a COO, attaches supervisor-approval records for
 * cancellations, and passes each operation to the replication helper in list order.
 */
package br.telnerio.api.mobile.pdv;

import br.telnerio.api.mobile.AbstractBaseService;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.ControleSupervisorPdv;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Item;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.TipoLiberacaoSupervisorPdv;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.pojo.pafecf.FechamentoPdv;
import br.telnerio.commons.domain.regranegocio.FechamentoPdvCommonRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.UsuarioRN;
import br.telnerio.commons.modulo.pdv.regranegocio.NumeracaoOperacaoRN;
import br.telnerio.commons.modulo.pdv.regranegocio.OperacaoRN;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

import unipaf.dto.pdv.replicacao.OperacaoRequest;
import unipaf.helper.ReplicacaoHelper;

@Service
public class MobileOperacaoService extends AbstractBaseService {

    public BigDecimal buscarSaldoOperacoes(RequestHead requestHead) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestHead.getDeviceID(), TipoSessaoUnimobile.PDV);
        Usuario usuario = sessao.getUsuario();
        Filial filial = sessao.getFilial();

        // The last closing is looked up by the user's code, while the open-closing lookup below
        // uses the user's id.
        Long idUltimoFechamento = OperacaoRN.getInstance().getIdUltimoFechamentoCaixa(usuario.getCodigo(), 0);
        FechamentoPdv fechamentoPdv = FechamentoPdvCommonRN.getInstance().buscarFechamentoAbertoUsuario(sessao, usuario.getId());
        return OperacaoRN.getInstance().getSaldoDia("DINHEIRO", filial.getCodigo(), usuario.getCodigo(), DataHoraFactory.getData(), idUltimoFechamento, fechamentoPdv);
    }

    /**
     * Returns true once the loop finishes; an exception stops processing, and operations already
     * passed to the helper stay sent.
     */
    public Boolean criarOperacoes(RequestHead requestHead) throws UnicoMensagemUsuarioException {
        ReplicacaoHelper replicacaoHelper = new ReplicacaoHelper();
        List<Operacao> operacoes = requestHead.getOperacoes();
        Sessao sessao = getSessao(requestHead.getDeviceID(), TipoSessaoUnimobile.PDV);
        for (Operacao operacao : operacoes) {
            // A null or zero COO takes the next number from the session's numbering; any other
            // value is kept as received.
            if (Util.intNullOuZero(operacao.getCoo())) {
                operacao.setCoo(NumeracaoOperacaoRN.getInstance().getProximoNumero(sessao));
            }
            // Runs before the request is built, so the new controls and renumbered item ids are
            // included in it.
            trataCancelamentos(sessao, operacao);
            replicacaoHelper.operacao(new OperacaoRequest(operacao));
        }
        return true;
    }

    /**
     * Adds one CANCELA_OPERACAO control for a cancelled operation, or one CANCELA_ITEM control per
     * cancelled item. A control is skipped without error when a user or supervisor code is not
     * found.
     */
    private void trataCancelamentos(Sessao sessao, Operacao operacao) throws UnicoMensagemUsuarioException {
        List<ControleSupervisorPdv> controles = new ArrayList<>();
        if (operacao.isCancelado()) {
            Usuario usuario = UsuarioRN.getInstance().buscarPorCodigo(operacao.getUsuario());
            Usuario supervisor = UsuarioRN.getInstance().buscarPorCodigo(operacao.getCanceladoUsuario());
            if (usuario != null && supervisor != null) {
                ControleSupervisorPdv csp = new ControleSupervisorPdv();
                csp.setDataHora(operacao.getCanceladoData());
                csp.setIdUsuario(usuario.getId());
                csp.setIdUsuarioSupervisor(supervisor.getId());
                csp.setTipoLiberacao(TipoLiberacaoSupervisorPdv.CANCELA_OPERACAO);
                csp.setPdv(operacao.getPdv());
                controles.add(csp);
            }
        } else {
            Usuario usuario = UsuarioRN.getInstance().buscarPorCodigo(operacao.getUsuario());
            // With no known user the method returns before renumbering, so item ids stay as
            // received.
            if (usuario == null) {
                return;
            }
            // Item ids are rewritten from 1 in list order, so three items become 1, 2 and 3, and
            // each control refers to its new id.
            long idItem = 1;
            for (Item item : operacao.getItens()) {
                item.setId(idItem);
                idItem++;
                if (item.isCancelado()) {
                    Usuario supervisor = UsuarioRN.getInstance().buscarPorCodigo(item.getSupervisorCancelamento());
                    if (supervisor != null) {
                        ControleSupervisorPdv csp = new ControleSupervisorPdv();
                        // Uses the current time, whereas the operation-level control takes its
                        // date from the operation.
                        csp.setDataHora(DataHoraFactory.getDataHora());
                        csp.setIdOperacao(operacao.getId());
                        csp.setIdItem(item.getId());
                        csp.setIdUsuario(usuario.getId());
                        csp.setPdv(operacao.getPdv());
                        csp.setIdUsuarioSupervisor(supervisor.getId());
                        csp.setTipoLiberacao(TipoLiberacaoSupervisorPdv.CANCELA_ITEM);
                        controles.add(csp);
                    }
                }
            }
        }
        // The operation's control list is replaced only when at least one control was built.
        if (!Util.listNullOrEmpty(controles)) {
            operacao.setControleSupervisorPdvs(controles);
        }
    }

}
