/*
 * Each public method turns one app request into calls on the shared business-rule singletons such
 * as ContaClienteRN, TravaContaRN and ProdutoRN. Account requests pass through three steps: the
 * device session, then the open account found by number, type and branch (contaAberta, POS01),
 * then items matched by their hash (itens, POS02). Including items feeds production orders and
 * kitchen printing. Closing an account, by cancelling it or by issuing the NFC-e, first saves the
 * account and then releases its lock. Instances hold no state of their own; the logger and the
 * four static rule objects are shared by every call.
 */
package unipaf.servidor.facade;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.SessaoComanda;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.CPFCNPJ;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.DispositivoMovel;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.PontoImpressao;
import br.telnerio.commons.domain.pojo.PreferenciaPos;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.pojo.enuns.TipoEstacaoUnichef;
import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscal;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscalItem;
import br.telnerio.commons.domain.pojo.pafecf.AdministradoraCartao;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.domain.regranegocio.PautaPreco;
import br.telnerio.commons.domain.regranegocio.UsuarioCommonRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalRN;
import br.telnerio.commons.modulo.pdv.regranegocio.DispositivoMovelRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.r2d2rest.controller.PautaController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unichef.impressao.ConfiguracaoImpressaoPedido;
import unichef.impressao.ImpressaoPedidoUnichefManager;
import unichef.impressao.TrabalhoImpressao;
import unichef.pojo.ConsultaConta;
import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
import unichef.pojo.EntidadeResumida;
import unichef.pojo.OrdemProducao;
import unichef.pojo.ParametrosConsultaConta;
import unichef.pojo.TravaConta;
import unichef.regranegocio.ContaClienteItemRN;
import unichef.regranegocio.ContaClienteRN;
import unichef.regranegocio.TravaContaRN;
import unichef.unimobile.pojo.OrdemProducaoRP;
import unichef.unipluspos.ContaMesaStatusPos;
import unichef.unipluspos.ContainerImpDadosPos;
import unichef.unipluspos.RequestContaPos;

import unipaf.helper.FinalizadorComanda;
import unipaf.helper.UnichefHelper;
import unipaf.pojo.GarconRest;

/**
 * O app POS: contas de mesa e comanda, travas, impressão, NFC-e e cadastros. Cada método acha
 * primeiro a sessão COMANDA aberta no aparelho (sessao.deviceID); sem ela, MOB01.
 */
public class UniplusPosFacade {

    /**
     * Only imprimir logs, when sending a print job fails.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(UniplusPosFacade.class);
    /**
     * Each empty anonymous subclass gives a rule object bound to one entity class. PREFERENCIAS is
     * read only by preferencia, and PONTOS by emitirConferenciaContaCliente and
     * getPontosImpressaoList.
     */
    private static final AbstractRegraNegocio<PreferenciaPos> PREFERENCIAS = new AbstractRegraNegocio<>(PreferenciaPos.class) {
    };
    private static final AbstractRegraNegocio<PontoImpressao> PONTOS = new AbstractRegraNegocio<>(PontoImpressao.class) {
    };
    /**
     * OPERADORAS serves only buscarAdministradoraCartaoList, and ORDENS serves only the two
     * production-order queries.
     */
    private static final AbstractRegraNegocio<AdministradoraCartao> OPERADORAS = new AbstractRegraNegocio<>(AdministradoraCartao.class) {
    };
    private static final AbstractRegraNegocio<OrdemProducao> ORDENS = new AbstractRegraNegocio<>(OrdemProducao.class) {
    };

    /**
     * This method is static so that ImpressaoDocumentoMobile can reuse it. A null SessaoComanda is
     * passed on as a null device ID instead of failing here. Several methods call it and discard
     * the result, so it serves only as the session check that must pass before the request
     * continues.
     */
    public static Sessao sessao(SessaoComanda sessaoComanda) throws UnicoMensagemUsuarioException {
        return DispositivoMovelRN.getInstance().buscarSessao(sessaoComanda != null ? sessaoComanda.getDeviceID() : null, TipoSessaoUnimobile.COMANDA);
    }

    public PreferenciaPos getPreferenciasUniplusPos(SessaoComanda sessaoComanda) throws UnicoMensagemUsuarioException {
        return preferencia(sessao(sessaoComanda));
    }

    /**
     * Takes the first PreferenciaPos stored for the session's branch. When none is stored it
     * returns a new, unsaved default object, so callers never receive null.
     */
    private static PreferenciaPos preferencia(Sessao sessao) {
        List<PreferenciaPos> lista = PREFERENCIAS.buscarListaPor("idFilial", sessao.getIdFilial());
        return lista.isEmpty() ? new PreferenciaPos() : lista.get(0);
    }

    /**
     * A failed login returns false. This happens when autenticar gives null, and also when the
     * user is found but is not a supervisor.
     */
    public Boolean validarSupervisor(RequestContaPos request) throws UnicoMensagemUsuarioException {
        sessao(request.getSessao());
        Usuario usuario = UsuarioCommonRN.getInstance().autenticar(request.getLoginSupervisor(), request.getSenhaSupervisor());
        return usuario != null && usuario.isSupervisor();
    }

    /**
     * Loads the products with inativo = 0 and overwrites each one's preco, in memory, with the
     * session's base price. It then adds every open account of any type together with its items,
     * for the app's full load.
     */
    public ContainerImpDadosPos buscarDadosImportacaoPos(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        List<Produto> produtos = ProdutoRN.getInstance().buscarListaPor("inativo", 0);
        for (Produto produto : produtos) {
            produto.setPreco(ProdutoRN.getInstance().getPrecoBaseCadastroProduto(sessao, produto));
        }
        return new ContainerImpDadosPos(produtos, contasAbertas(sessao, null));
    }

    /**
     * Reads every account of the branch and filters open ones in memory; a null tipo accepts every
     * type. Each kept account gets its items from a separate query, one per account.
     */
    private static List<ContaCliente> contasAbertas(Sessao sessao, TipoPedidoUnichef tipo) {
        List<ContaCliente> contas = new ArrayList<>();
        for (ContaCliente conta : ContaClienteRN.getInstance().buscarListaPor("idFilial", sessao.getIdFilial())) {
            if (conta.isAberta() && (tipo == null || conta.getTipoPedido() == tipo)) {
                conta.setItens(ContaClienteItemRN.getInstance().buscarListaPorConta(conta.getId()));
                contas.add(conta);
            }
        }
        return contas;
    }

    /**
     * Abre a conta se não está aberta e inclui os itens cujo hash ela ainda não tem; os novos vão
     * para uma ordem de produção e para os pontos de impressão.
     */
    public ContainerImpDadosPos atualizarContaServidor(RequestContaPos request) throws UnicoMensagemUsuarioException {
        // The account is looked up by number, type and branch. When no open one exists, a new
        // account is opened with the sender's number and type and the session user.
        Sessao sessao = sessao(request.getSessao());
        ContaCliente enviada = request.getConta();
        ContaCliente conta = ContaClienteRN.getInstance().buscarContaEmAberto(enviada.getNumeroConta(), enviada.getTipoPedido(), sessao.getIdFilial());
        if (conta == null) {
            conta = new ContaCliente();
            conta.setNumeroConta(enviada.getNumeroConta());
            conta.setTipoPedido(enviada.getTipoPedido());
            conta.setStatus("ABERTA");
            conta.setDataAbertura(LocalDateTime.now());
            ContaClienteRN.getInstance().abrirConta(sessao, conta, sessao.getIdUsuario());
        }
        // The set starts with the hashes already stored on the account. Set.add returns false for
        // a hash it already holds, so an item the app sends again is skipped. A hash repeated
        // within one request is also inserted only once. For example, stored {A} and sent [A, B,
        // B] inserts B a single time.
        Set<UUID> hashes = new HashSet<>();
        conta.getItens().forEach(item -> hashes.add(item.getHash()));
        List<ContaClienteItem> novos = new ArrayList<>();
        for (ContaClienteItem item : enviada.getItens()) {
            if (hashes.add(item.getHash())) {
                // The product is resolved from the code the app sent, and its id and name
                // overwrite whatever the item carried. The item is included in storage before it
                // joins the in-memory list, so the list mirrors what was saved.
                Produto produto = ProdutoRN.getInstance().buscarProduto(item.getCodigoProduto(), sessao);
                item.setIdProduto(produto.getId());
                item.setNomeProduto(produto.getNome());
                ContaClienteRN.getInstance().incluirItemNaConta(sessao, conta, item);
                conta.getItens().add(item);
                novos.add(item);
            }
        }
        // The production order and printing run even when nothing new arrived; in that case
        // imprimir receives an empty list. The boolean that imprimir returns is ignored here. The
        // reply carries no products, only this one account.
        UnichefHelper.gerarOrdemProducao(conta, sessao);
        imprimir(conta, novos, sessao);
        return new ContainerImpDadosPos(null, List.of(conta));
    }

    /**
     * Imprime os itens nos pontos de impressão e os marca impressos; uma falha só vai para o log.
     */
    private static boolean imprimir(ContaCliente conta, List<ContaClienteItem> itens, Sessao sessao) {
        // imprimirPedido builds the jobs for the given items and imprimir sends them. Only
        // UnicoMensagemUsuarioException is caught; any other exception still propagates to the
        // caller.
        try {
            ImpressaoPedidoUnichefManager.imprimir(sessao, ImpressaoPedidoUnichefManager.imprimirPedido(conta, itens, null, new ConfiguracaoImpressaoPedido(), sessao));
        } catch (UnicoMensagemUsuarioException e) {
            LOGGER.error("Erro ao imprimir pedido", e);
            return false;
        }
        // Items are marked printed, and each one saved separately, only after the whole send
        // succeeded. After a failure nothing is marked, so the same items can be sent again.
        for (ContaClienteItem item : itens) {
            item.setImpresso(true);
            ContaClienteItemRN.getInstance().alterar(item);
        }
        return true;
    }

    public ContaCliente buscarContaUniplusMobile(RequestContaPos request) throws UnicoMensagemUsuarioException {
        return contaAberta(request, sessao(request.getSessao()));
    }

    /**
     * Only the number and type from the request's account are used to find the stored open account
     * in the session's branch. The items sent with the request are ignored here.
     */
    private static ContaCliente contaAberta(RequestContaPos request, Sessao sessao) throws UnicoMensagemUsuarioException {
        ContaCliente enviada = request.getConta();
        ContaCliente conta = ContaClienteRN.getInstance().buscarContaEmAberto(enviada.getNumeroConta(), enviada.getTipoPedido(), sessao.getIdFilial());
        if (conta == null) {
            throw new UnicoMensagemUsuarioException("POS01", "A conta " + enviada.getTipoPedido() + " " + enviada.getNumeroConta() + " não está aberta.");
        }
        return conta;
    }

    public boolean validarContaDestravada(RequestContaPos request) throws UnicoMensagemUsuarioException {
        return !travadaOutraEstacao(request, sessao(request.getSessao()));
    }

    /**
     * A lock counts as this device's own only when its station type is POS and its station equals
     * this request's device ID. Any other lock counts as held elsewhere. For example, a POS lock
     * by device X seen from device Y returns true, and having no lock at all returns false.
     */
    private static boolean travadaOutraEstacao(RequestContaPos request, Sessao sessao) {
        TravaConta trava = TravaContaRN.getInstance().buscarTrava(request.getConta().getNumeroConta(), request.getConta().getTipoPedido(), sessao);
        return trava != null && !(TipoEstacaoUnichef.POS.name().equals(trava.getTipoEstacao()) && request.getSessao().getDeviceID().equals(trava.getEstacao()));
    }

    /**
     * Returns true whenever travarValidarConta returns without throwing. A refusal can reach the
     * app only as an exception, never as false.
     */
    public boolean travarConta(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        TravaContaRN.getInstance().travarValidarConta(request.getConta().getNumeroConta(), request.getConta().getTipoPedido(), sessao.getFilial().getCodigo(),
                request.getSessao().getDeviceID(), TipoEstacaoUnichef.POS, sessao);
        return true;
    }

    /**
     * Solta a trava deste aparelho; a de outra estação fica, e a resposta é false.
     */
    public boolean destravarConta(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        if (travadaOutraEstacao(request, sessao)) {
            return false;
        }
        // The release is keyed by number, type and branch code, not by device, so the check on the
        // line above is what keeps other stations' locks in place.
        TravaContaRN.getInstance().destravarConta(request.getConta().getNumeroConta(), request.getConta().getTipoPedido(), sessao.getFilial().getCodigo(), sessao);
        return true;
    }

    /**
     * Deletes every lock whose station equals this device ID. The station type and the branch are
     * not checked.
     */
    public void destravarContaEstacao(RequestContaPos request) throws UnicoMensagemUsuarioException {
        sessao(request.getSessao());
        for (TravaConta trava : TravaContaRN.getInstance().buscarListaPor("estacao", request.getSessao().getDeviceID())) {
            TravaContaRN.getInstance().excluir(trava);
        }
    }

    /**
     * Resolving the account and every hash comes first, so an unknown hash (POS02) aborts before
     * anything is printed. The printed flag is cleared only in memory. It is saved as true again
     * only if printing succeeds, and the result of imprimir is returned as is.
     */
    public boolean reimprimirItem(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        ContaCliente conta = contaAberta(request, sessao);
        List<ContaClienteItem> itens = itens(conta, request.getHashItens());
        itens.forEach(item -> item.setImpresso(false));
        return imprimir(conta, itens, sessao);
    }

    /**
     * Each hash is searched in the account's item list, and the result keeps the order of the
     * request. A hash repeated in the request yields the same item twice. A single missing hash
     * throws POS02 before the caller changes anything.
     */
    private static List<ContaClienteItem> itens(ContaCliente conta, List<UUID> hashes) throws UnicoMensagemUsuarioException {
        List<ContaClienteItem> itens = new ArrayList<>();
        for (UUID hash : hashes) {
            ContaClienteItem item = conta.getItens().stream().filter(i -> hash.equals(i.getHash())).findFirst().orElse(null);
            if (item == null) {
                throw new UnicoMensagemUsuarioException("POS02", "O item '" + hash + "' não está na conta.");
            }
            itens.add(item);
        }
        return itens;
    }

    /**
     * All hashes are resolved before the first change, so one unknown hash leaves every item
     * untouched. After that, each item is changed and saved one at a time. The method returns true
     * whenever it does not throw.
     */
    private static boolean alterarItens(RequestContaPos request, Consumer<ContaClienteItem> alteracao) throws UnicoMensagemUsuarioException {
        for (ContaClienteItem item : itens(contaAberta(request, sessao(request.getSessao())), request.getHashItens())) {
            alteracao.accept(item);
            ContaClienteItemRN.getInstance().alterar(item);
        }
        return true;
    }

    /**
     * The three following methods differ only in the one flag they set on the listed items.
     */
    public Boolean atualizarItensImpressos(RequestContaPos request) throws UnicoMensagemUsuarioException {
        return alterarItens(request, item -> item.setImpresso(true));
    }

    public boolean cancelarItemConta(RequestContaPos request) throws UnicoMensagemUsuarioException {
        return alterarItens(request, item -> item.setCancelado(true));
    }

    public Boolean entregarItensOrdemProducao(RequestContaPos request) throws UnicoMensagemUsuarioException {
        return alterarItens(request, item -> item.setEntregue(true));
    }

    public ContaCliente buscarContaComTaxas(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        return comTaxas(contaAberta(request, sessao), sessao);
    }

    /**
     * A taxa de serviço da conta: a porcentagem da filial sobre os itens, em 2 casas (HALF_EVEN).
     */
    private static ContaCliente comTaxas(ContaCliente conta, Sessao sessao) {
        // The subtotal is multiplied by the branch's service-charge percentage, and the decimal
        // point is moved two places left. For example, with a subtotal of 123.45 and a rate of 10,
        // the product 1234.50 becomes 12.3450, which HALF_EVEN rounds to 12.34. Only
        // valorTaxaServico is set; the account's total is left as stored.
        BigDecimal itens = ContaClienteRN.getInstance().calcularSubtotal(conta.getId(), conta.getItens());
        conta.setValorTaxaServico(itens.multiply(preferencia(sessao).getTaxaServico()).movePointLeft(2).setScale(2, RoundingMode.HALF_EVEN));
        return conta;
    }

    public List<String> buscarConferenciaContaCliente(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        // The service charge is computed before the lines are built, so the TAXA DE SERVICO line
        // shows the current value.
        return linhas(comTaxas(contaAberta(request, sessao), sessao), true);
    }

    public boolean emitirConferenciaContaCliente(RequestContaPos request) throws UnicoMensagemUsuarioException {
        // The lines are built first, so a missing session or a closed account fails before the
        // print point is checked.
        List<String> linhas = buscarConferenciaContaCliente(request);
        PontoImpressao ponto = PONTOS.buscarPorId(request.getIdPontoImpressao());
        if (ponto == null) {
            throw new UnicoMensagemUsuarioException("POS03", "O ponto de impressão " + request.getIdPontoImpressao() + " não existe.");
        }
        // The lines are joined with newlines and end with one, and they are sent as a single job
        // to the chosen point. The session is looked up a second time here.
        ImpressaoPedidoUnichefManager.imprimir(sessao(request.getSessao()), List.of(new TrabalhoImpressao(ponto, String.join("\n", linhas) + "\n")));
        return true;
    }

    /**
     * This is the same text as the conference but without values, and the service charge is not
     * computed.
     */
    public static List<String> buscarTicket(RequestContaPos request) throws UnicoMensagemUsuarioException {
        return linhas(contaAberta(request, sessao(request.getSessao())), false);
    }

    /**
     * A conta e os itens não cancelados; com valores, os deles, o subtotal, a taxa e o total.
     */
    private static List<String> linhas(ContaCliente conta, boolean comValores) {
        List<String> linhas = new ArrayList<>();
        // The header is the account type followed by its number; cancelled items are skipped
        // below.
        linhas.add(conta.getTipoPedido() + " " + conta.getNumeroConta());
        for (ContaClienteItem item : conta.getItens()) {
            if (!item.isCancelado()) {
                // stripTrailingZeros with toPlainString prints a quantity of 3.000 as 3 and avoids
                // exponent forms such as 1E+1.
                linhas.add(item.getQuantidade().stripTrailingZeros().toPlainString() + " x " + item.getNomeProduto()
                        + (comValores ? " " + formatar(item.getValorLiquido()) : ""));
            }
        }
        if (comValores) {
            // The subtotal is recalculated from the items at each call. TOTAL, by contrast, prints
            // the account's stored valorTotal as it is.
            linhas.add("SUBTOTAL " + formatar(ContaClienteRN.getInstance().calcularSubtotal(conta.getId(), conta.getItens())));
            linhas.add("TAXA DE SERVICO " + formatar(conta.getValorTaxaServico()));
            linhas.add("TOTAL " + formatar(conta.getValorTotal()));
        }
        return linhas;
    }

    /**
     * Every amount on the receipts uses the grouped, two-decimal pattern.
     */
    private static String formatar(BigDecimal valor) {
        return Util.formataNumero(valor, "#,##0.00");
    }

    public boolean cancelarConta(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        fechar(contaAberta(request, sessao), "CANCELADA", sessao);
        return true;
    }

    /**
     * The account is saved as closed before its lock is released. The release is by number, type
     * and branch, whichever station holds the lock.
     */
    private static void fechar(ContaCliente conta, String status, Sessao sessao) {
        conta.setAberta(false);
        conta.setStatus(status);
        conta.setDataFechamento(LocalDateTime.now());
        ContaClienteRN.getInstance().alterar(conta);
        TravaContaRN.getInstance().destravarConta(conta.getNumeroConta(), conta.getTipoPedido(), sessao.getFilial().getCodigo(), sessao);
    }

    public List<ContaMesaStatusPos> buscaMesasUniplusPos(RequestContaPos request) throws UnicoMensagemUsuarioException {
        return listarContas(request, TipoPedidoUnichef.MESA);
    }

    public List<ContaMesaStatusPos> buscaComandasUniplusPos(RequestContaPos request) throws UnicoMensagemUsuarioException {
        return listarContas(request, TipoPedidoUnichef.COMANDA);
    }

    /**
     * Each open account of the type costs one extra lock lookup. The locked flag is true for any
     * lock, including one held by this device.
     */
    private static List<ContaMesaStatusPos> listarContas(RequestContaPos request, TipoPedidoUnichef tipo) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        List<ContaMesaStatusPos> lista = new ArrayList<>();
        for (ContaCliente conta : contasAbertas(sessao, tipo)) {
            lista.add(new ContaMesaStatusPos(conta.getNumeroConta(), conta.getValorTotal(), TravaContaRN.getInstance().buscarTrava(conta.getNumeroConta(), tipo, sessao) != null));
        }
        return lista;
    }

    /**
     * As contas da filial, abertas e fechadas.
     */
    public List<ConsultaConta> consultarContas(ParametrosConsultaConta parametros) throws UnicoMensagemUsuarioException {
        // The session comes from the device ID in the parameters, not from a SessaoComanda. Every
        // account of the branch is returned, with no filter on its status.
        Sessao sessao = DispositivoMovelRN.getInstance().buscarSessao(parametros.getDeviceID(), TipoSessaoUnimobile.COMANDA);
        List<ConsultaConta> contas = new ArrayList<>();
        for (ContaCliente conta : ContaClienteRN.getInstance().buscarListaPor("idFilial", sessao.getIdFilial())) {
            contas.add(new ConsultaConta(conta));
        }
        return contas;
    }

    public void iniciarCarga(RequestContaPos request) throws UnicoMensagemUsuarioException {
        sessao(request.getSessao());
        // The device record is loaded with its COMANDA session, and its load timestamp is set to
        // the current time and saved.
        DispositivoMovel dispositivo = DispositivoMovelRN.getInstance().buscarComSessao(request.getSessao().getDeviceID(), TipoSessaoUnimobile.COMANDA);
        dispositivo.setDataHoraCarga(LocalDateTime.now());
        DispositivoMovelRN.getInstance().alterar(dispositivo);
    }

    public BigDecimal buscarPrecoProduto(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        // Gives the same base price that buscarDadosImportacaoPos puts on every product during the
        // full load.
        return ProdutoRN.getInstance().getPrecoBaseCadastroProduto(sessao, ProdutoRN.getInstance().buscarProduto(request.getCodigoProduto(), sessao));
    }

    public BigDecimal buscarSaldoEstoqueProduto(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        return ProdutoRN.getInstance().getSaldoEstoque(sessao.getIdFilial(), null, 0, ProdutoRN.getInstance().buscarProduto(request.getCodigoProduto(), sessao).getId());
    }

    /**
     * Os componentes do kit (tabela produtokit) como itens, com o preço da filial.
     */
    public List<ContaClienteItem> buscarKitList(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        Produto kit = ProdutoRN.getInstance().buscarProduto(request.getCodigoProduto(), sessao);
        List<ContaClienteItem> itens = new ArrayList<>();
        // The components are read in id order, so they keep the order in which they were stored.
        // try-with-resources closes the query even when a product lookup throws.
        try (Sql sql = new Sql("SELECT idprodutocomponente, quantidade FROM produtokit WHERE idproduto = ? ORDER BY id", kit.getId())) {
            sql.executaQuery();
            while (sql.next()) {
                Produto produto = ProdutoRN.getInstance().buscarPorId(sql.getLong("idprodutocomponente"));
                // The items are built only for the reply. They are not saved and get no hash, so
                // the app must assign one before sending them back.
                ContaClienteItem item = new ContaClienteItem();
                item.setIdProduto(produto.getId());
                item.setCodigoProduto(produto.getCodigo());
                item.setNomeProduto(produto.getNome());
                item.setQuantidade(sql.getBigDecimal("quantidade"));
                item.setPrecoUnitario(ProdutoRN.getInstance().getPrecoBaseCadastroProduto(sessao, produto));
                itens.add(item);
            }
        }
        return itens;
    }

    /**
     * As ordens CONCLUIDA das contas do garçom (o usuário da sessão), com os itens não entregues.
     */
    public List<OrdemProducaoRP> buscarOpsConcluidasPorGarcon(SessaoComanda sessaoComanda, TipoPedidoUnichef[] tipos) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(sessaoComanda);
        List<OrdemProducaoRP> ordens = new ArrayList<>();
        // Every CONCLUIDA order is read, across all branches, and filtered in memory. The owner
        // check uses Objects.equals, so a null user id matches only a null user id.
        for (OrdemProducao ordem : ORDENS.buscarListaPor("status", "CONCLUIDA")) {
            ContaCliente conta = ContaClienteRN.getInstance().buscarPorId(ordem.getIdContaCliente());
            if (Objects.equals(conta.getIdUsuario(), sessao.getIdUsuario()) && Arrays.asList(tipos).contains(conta.getTipoPedido())) {
                // With pendentes true, delivered items are dropped, and an order left without
                // items is omitted.
                adicionar(ordens, ordem, conta, true);
            }
        }
        return ordens;
    }

    public List<OrdemProducaoRP> buscarOrdemProducaoPorHashConta(SessaoComanda sessaoComanda, UUID hashConta) throws UnicoMensagemUsuarioException {
        sessao(sessaoComanda);
        List<OrdemProducaoRP> ordens = new ArrayList<>();
        // Every account carrying the hash is scanned. All of its orders are returned with all
        // their items, delivered ones included; only orders without any item are skipped.
        for (ContaCliente conta : ContaClienteRN.getInstance().buscarListaPor("hash", hashConta)) {
            for (OrdemProducao ordem : ORDENS.buscarListaPor("idContaCliente", conta.getId())) {
                adicionar(ordens, ordem, conta, false);
            }
        }
        return ordens;
    }

    /**
     * One query loads the items of the order. removeIf runs only for the pending view, and an
     * empty result list is never added.
     */
    private static void adicionar(List<OrdemProducaoRP> ordens, OrdemProducao ordem, ContaCliente conta, boolean pendentes) {
        List<ContaClienteItem> itens = ContaClienteItemRN.getInstance().buscarListaPor("idOrdemProducao", ordem.getId());
        if (pendentes) {
            itens.removeIf(ContaClienteItem::isEntregue);
        }
        if (!itens.isEmpty()) {
            ordens.add(new OrdemProducaoRP(ordem, conta, itens));
        }
    }

    public List<EntidadeResumida> buscarListaClienteResumido(RequestContaPos request) throws UnicoMensagemUsuarioException {
        sessao(request.getSessao());
        List<EntidadeResumida> clientes = new ArrayList<>();
        // Includes only entities flagged as clients that are not inactive.
        for (Entidade entidade : EntidadeRN.getInstance().buscarListaPor("cliente", 1)) {
            if (!entidade.isInativo()) {
                clientes.add(resumida(entidade));
            }
        }
        return clientes;
    }

    private static EntidadeResumida resumida(Entidade entidade) {
        return new EntidadeResumida(entidade.getCodigo(), entidade.getNome(), entidade.getCnpjCpf());
    }

    public EntidadeResumida cadartrarEntidadeResumida(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        EntidadeResumida cliente = request.getCliente();
        // A name is required, and a blank one throws POS04 before anything is saved.
        if (Util.stringNullOrEmpty(cliente.getNome())) {
            throw new UnicoMensagemUsuarioException("POS04", "Informe o nome do cliente.");
        }
        Entidade entidade = new Entidade();
        // The CPF/CNPJ is optional. When it is given, it is validated and then stored in the
        // formatted form that CPFCNPJ returns.
        if (!Util.stringNullOrEmpty(cliente.getCpfCnpj())) {
            CPFCNPJ.validaCPFCNPJ(0, cliente.getCpfCnpj());
            entidade.setCnpjCpf(CPFCNPJ.formataCpfCnpj(cliente.getCpfCnpj()));
        }
        entidade.setNome(cliente.getNome());
        entidade.setCliente(1);
        EntidadeRN.getInstance().gravar(AbstractRegraNegocio.INCLUIR, entidade, sessao);
        // The reply is built from the entity after gravar, so its codigo is whatever the save left
        // on it.
        return resumida(entidade);
    }

    public EntidadeResumida consultarEntidadeResumida(RequestContaPos request) throws UnicoMensagemUsuarioException {
        sessao(request.getSessao());
        EntidadeResumida cliente = request.getCliente();
        // The client code is tried first. If it is missing or unknown, the CPF/CNPJ is searched
        // among active clients. When both fail, the call throws POS05.
        Entidade entidade = Util.stringNullOrEmpty(cliente.getCodigo()) ? null : EntidadeRN.getInstance().buscarPorCodigo(cliente.getCodigo());
        if (entidade == null && !Util.stringNullOrEmpty(cliente.getCpfCnpj())) {
            entidade = EntidadeRN.getInstance().buscarPorCpfCnpjAtivo(cliente.getCpfCnpj(), TipoEntidade.CLIENTE);
        }
        if (entidade == null) {
            throw new UnicoMensagemUsuarioException("POS05", "Cliente não encontrado.");
        }
        return resumida(entidade);
    }

    public List<PautaPreco> getListPautaPreco(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        return new PautaController().getPautaPrecoMobileWebList(sessao, sessao.getFilial());
    }

    /**
     * This method and the next one do not look up a device session, so they answer without one.
     */
    public List<PontoImpressao> getPontosImpressaoList() {
        return PONTOS.buscarLista();
    }

    public List<AdministradoraCartao> buscarAdministradoraCartaoList() {
        return OPERADORAS.buscarLista();
    }

    public List<GarconRest> buscarGarcomList(SessaoComanda sessaoComanda) throws UnicoMensagemUsuarioException {
        sessao(sessaoComanda);
        List<GarconRest> garcons = new ArrayList<>();
        // Every user flagged garcom is returned, with no branch filter.
        for (Usuario usuario : UsuarioCommonRN.getInstance().buscarListaPor("garcom", 1)) {
            garcons.add(new GarconRest(usuario.getCodigo(), usuario.getNome()));
        }
        return garcons;
    }

    public String buscarSmartPosTransactionId(RequestContaPos request) throws UnicoMensagemUsuarioException {
        sessao(request.getSessao());
        // Each call creates a new random UUID, and the class does not store it.
        return UUID.randomUUID().toString();
    }

    /**
     * Emite a NFC-e dos itens da conta no PDV da sessão com os pagamentos enviados (que cobrem o
     * total, senão POS06); autorizada, fecha a conta e solta a trava. Só NFC-e: nada escolhe o SAT.
     */
    public FinalizadorComanda transmitirNfceSat(RequestContaPos request) throws UnicoMensagemUsuarioException {
        Sessao sessao = sessao(request.getSessao());
        ContaCliente conta = contaAberta(request, sessao);
        ContaCliente enviada = request.getConta();
        // The five payment fields are added together. For example, 20.00 cash and 30.50 card, with
        // zero in the rest, gives 50.50.
        BigDecimal pago = enviada.getValorDinheiro().add(enviada.getValorCartao()).add(enviada.getValorPix()).add(enviada.getValorCarteiraDigital())
                .add(enviada.getValorOutros());
        NotaFiscal nota = new NotaFiscal();
        nota.setValorTotal(ContaClienteRN.getInstance().calcularSubtotal(conta.getId(), conta.getItens()));
        // Only a shortfall is refused: 50.50 against a total of 50.50 passes, and 50.49 throws
        // POS06. Paying more than the total is accepted. The total is the item subtotal, without
        // the service charge.
        if (pago.compareTo(nota.getValorTotal()) < 0) {
            throw new UnicoMensagemUsuarioException("POS06", "Os pagamentos (" + formatar(pago) + ") não cobrem o total (" + formatar(nota.getValorTotal()) + ").");
        }
        nota.setIdFilial(sessao.getIdFilial());
        nota.setPdv(Objects.toString(request.getSessao().getNumeroPdv(), ""));
        List<NotaFiscalItem> itens = new ArrayList<>();
        // Cancelled items are left out of the note, and each note item carries the product id,
        // quantity, unit price and net value.
        for (ContaClienteItem item : conta.getItens()) {
            if (!item.isCancelado()) {
                itens.add(new NotaFiscalItem(item.getIdProduto(), item.getQuantidade(), item.getPrecoUnitario(), item.getValorLiquido()));
            }
        }
        // The account is closed only if emitirNfce returns. If it throws, the account stays open
        // and locked, and no FinalizadorComanda is built.
        NotaFiscalRN.getInstance().emitirNfce(nota, itens, pago);
        fechar(conta, "FECHADA", sessao);
        // The document number, key and protocol are read from the note after emission, so they are
        // the values emitirNfce left on it.
        return new FinalizadorComanda(nota.getDocumento(), nota.getChaveNfe(), nota.getProtocolo());
    }
}
