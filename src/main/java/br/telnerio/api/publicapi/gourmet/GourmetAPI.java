/*
 * Imports an external restaurant order (ContaAPI) into an open customer account, and exports an
 * open account back into the same DTO shape. For import, integrarContaSemaforo resolves the order
 * type and branch and runs inside ContaUnichefHelper.lockContaCliente. integrarContaTransacao then
 * marks the account as locked, does the work and unmarks it, each step in its own transaction on
 * the shared connection handler. integrarConta opens or reuses the account and loads the client,
 * the items with their optionals and the payments, comparing every sent total with the computed
 * one. It then saves the account, creates the production order and prints. getConta is static and
 * only reads.
 */
package br.telnerio.api.publicapi.gourmet;

import br.telnerio.api.publicapi.gourmet.dto.ClienteAPI;
import br.telnerio.api.publicapi.gourmet.dto.ContaAPI;
import br.telnerio.api.publicapi.gourmet.dto.FormaPagamentoAPI;
import br.telnerio.api.publicapi.gourmet.dto.ItemAPI;
import br.telnerio.api.publicapi.gourmet.dto.OpcionalAPI;
import br.telnerio.api.publicapi.gourmet.dto.PagamentoAPI;
import br.telnerio.api.publicapi.gourmet.dto.TipoContaAPI;
import br.telnerio.api.publicapi.gourmet.dto.TipoOpcionalAPI;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.UnicoConsumerInterface;
import br.telnerio.commons.core.sistema.UnicoSistema;
import br.telnerio.commons.core.util.CPFCNPJ;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.enuns.EnumComSem;
import br.telnerio.commons.domain.pojo.enuns.IAT;
import br.telnerio.commons.domain.pojo.enuns.StatusSincUnichef;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.pojo.enuns.TipoEstacaoUnichef;
import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;
import br.telnerio.commons.domain.regranegocio.ControleRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.UnidademedidaRN;
import br.telnerio.core.sgdb.IConnectionHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;

import unichef.impressao.ConfiguracaoImpressaoPedido;
import unichef.impressao.ImpressaoPedidoUnichefManager;
import unichef.impressao.TrabalhoImpressao;
import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
import unichef.pojo.ContaClienteItemObs;
import unichef.pojo.ContaClienteItemOpcional;
import unichef.pojo.TipoIntegracaoUnichef;
import unichef.regranegocio.ContaClienteItemRN;
import unichef.regranegocio.ContaClienteRN;
import unichef.regranegocio.TravaContaRN;

import unipaf.helper.ContaUnichefHelper;
import unipaf.helper.UnichefHelper;

/**
 * Holds one connection handler that every import transaction runs on, and a logger used only for
 * production-order and printing errors that are not rethrown.
 */
public class GourmetAPI
{
    private final IConnectionHandler CH;
    private final Logger LOGGER;

    public GourmetAPI(IConnectionHandler ch, Logger logger)
    {
        CH = ch;
        LOGGER = logger;
    }

    /**
     * The order type and branch are resolved before the lock is taken, so an unknown type (GAPI5)
     * or branch (GAPI4) fails without touching any account. The session is built with the branch
     * id, and every later lookup keyed by branch reads that id. The lambda returns null because
     * its result is not used.
     */
    public void integrarContaSemaforo(final ContaAPI contaAPI) throws UnicoMensagemUsuarioException
    {
        final TipoPedidoUnichef tipoPedidoUnichef = getTipoPedidoUnichef(contaAPI.getTipo());
        final Filial filial = getFilial(contaAPI.getCodigoFilial());
        final Sessao sessao = SessaoUtil.getSessao().withIdFilial(filial.getId());

        ContaUnichefHelper.lockContaCliente(tipoPedidoUnichef, contaAPI.getNumero(), filial.getId(), () ->
        {
            integrarContaTransacao(contaAPI, tipoPedidoUnichef, sessao, CH);
            return null;
        });
    }

    /**
     * Runs one consumer in its own begin/commit pair. Any Throwable rolls back and is rethrown
     * unchanged. This compiles because the try body throws no checked type other than
     * UnicoMensagemUsuarioException.
     */
    private static void persistirTransacao(IConnectionHandler ch, UnicoConsumerInterface trn) throws UnicoMensagemUsuarioException
    {
        try
        {
            ch.beginTransaction();
            trn.consumir();
            ch.commit();
        }
        catch (Throwable e)
        {
            ch.rollback();
            throw e;
        }
    }

    /**
     * Uses three separate transactions: lock, work, unlock. The lock mark is committed before the
     * work starts, so a rollback of the work cannot undo it.
     */
    private void integrarContaTransacao(final ContaAPI contaAPI, final TipoPedidoUnichef tipoPedidoUnichef, final Sessao sessao, IConnectionHandler ch)
            throws UnicoMensagemUsuarioException
    {
        // If validation or locking fails here, the exception leaves before the try below. No
        // unlock is attempted for an account that was never locked.
        persistirTransacao(ch, () ->
                        TravaContaRN.getInstance().travarValidarConta(contaAPI.getNumero(), tipoPedidoUnichef, contaAPI.getCodigoFilial(), contaAPI.getNomeIntegracao(),
                                TipoEstacaoUnichef.API_GOURMET, sessao));

        // Any failure in integrarConta, including a total mismatch deep in items or payments,
        // rolls back every item, client and payment change for this request.
        try
        {
            ch.beginTransaction();
            integrarConta(contaAPI, tipoPedidoUnichef, sessao);
            ch.commit();
        }
        catch (Throwable ex)
        {
            ch.rollback();
            throw ex;
        }
        finally
        {
            // The unlock sits in finally and in its own transaction, so it runs and commits after
            // both success and rollback of the work.
            persistirTransacao(ch, () ->
                    TravaContaRN.getInstance().destravarConta(contaAPI.getNumero(), tipoPedidoUnichef, contaAPI.getCodigoFilial(), sessao));
        }
    }

    /**
     * Looks for an open account with the same number, type and branch and adds to it. A new
     * account is opened only when none is open.
     */
    private void integrarConta(final ContaAPI contaAPI, final TipoPedidoUnichef tipoPedidoUnichef, final Sessao sessao) throws UnicoMensagemUsuarioException
    {
        ContaCliente conta = ContaClienteRN.getInstance().buscarContaEmAberto(contaAPI.getNumero(), tipoPedidoUnichef, sessao.getIdFilial());
        if (conta == null)
        {
            conta = new ContaCliente();
            conta.setNumeroConta(contaAPI.getNumero());
            conta.setTipoPedido(tipoPedidoUnichef);
            conta.setAbertaOffline(ControleRN.getInstance().isServidorPdvSecundario());
            final Long idUsuario = 0L;
            ContaClienteRN.getInstance().abrirConta(sessao, conta, idUsuario);
        }

        conta.setTipoIntegracao(TipoIntegracaoUnichef.API);
        conta.setNomeIntegracao(contaAPI.getNomeIntegracao());

        // Observation and discount are only overwritten when sent. An empty observation or a null
        // discount keeps the value the reused account already had.
        if (!Util.stringNullOrEmpty(contaAPI.getObservacao()))
            conta.setObs(contaAPI.getObservacao());
        if (contaAPI.getValorDescontoSubtotal() != null)
            conta.setDesconto(contaAPI.getValorDescontoSubtotal());

        // The order matters. Payments come after items, so the payment check compares against the
        // account total once this request's items have been included.
        carregarCliente(conta, contaAPI.getCliente(), sessao);
        carregarItens(conta, contaAPI, sessao);
        carregarPagamentos(conta, contaAPI.getPagamentos(), sessao);

        // The status is set before alterar so that it is saved together with the rest of the
        // account.
        conta.setStatusSinc(StatusSincUnichef.SINCRONIZADO);
        ContaClienteRN.getInstance().alterar(conta, sessao);
        // Production order and printing run after the save, and their handled errors are only
        // logged. A failed print therefore does not roll back the imported order. Printing is
        // skipped entirely when the system runs as web.
        gerarOrdemProducao(conta, sessao);
        if (!UnicoSistema.isWeb())
            imprimir(conta, sessao);
    }

    /**
     * Builds print jobs for all items with a default configuration, sends them, then marks the
     * account as printed. If sending throws UnicoMensagemUsuarioException, the marking is skipped
     * and the error is logged. Unchecked exceptions still propagate.
     */
    private void imprimir(ContaCliente conta, Sessao sessao)
    {
        try
        {
            List<TrabalhoImpressao> trabalhosImpressao = ImpressaoPedidoUnichefManager.imprimirPedido(conta, conta.getItens(), conta.getCliente(),
                    new ConfiguracaoImpressaoPedido(),
                    sessao);
            ImpressaoPedidoUnichefManager.imprimir(sessao, trabalhosImpressao);
            ImpressaoPedidoUnichefManager.marcarComoImpressa(conta, sessao);
        }
        catch (UnicoMensagemUsuarioException ex)
        {
            LOGGER.error("Erro ao imprimir pedido", ex);
        }
    }

    /**
     * Only UnicoMensagemUsuarioException is caught. Any other exception still reaches the
     * transaction and rolls the import back.
     */
    private void gerarOrdemProducao(ContaCliente conta, Sessao sessao)
    {
        try
        {
            UnichefHelper.gerarOrdemProducao(conta, sessao);
        }
        catch (UnicoMensagemUsuarioException ex)
        {
            LOGGER.error("Erro ao gerar ordem de produção", ex);
        }
    }

    /**
     * Resolves a product by code or throws GAPI3, naming the code. Used for both items and
     * optionals.
     */
    private static Produto getProduto(String codigo) throws UnicoMensagemUsuarioException
    {
        final Produto produto = ProdutoRN.getInstance().buscarPorCodigo(codigo);
        if (produto == null)
            throw new UnicoMensagemUsuarioException("GAPI3", "O produto código '" + codigo + "' não existe.");
        return produto;
    }

    /**
     * Resolves a branch by code or throws GAPI4.
     */
    private static Filial getFilial(String codigo) throws UnicoMensagemUsuarioException
    {
        final Filial filial = FilialRN.getInstance().buscarPorCodigo(codigo);
        if (filial == null)
            throw new UnicoMensagemUsuarioException("GAPI4", "A filial código '" + codigo + "' não existe.");
        return filial;
    }

    /**
     * Maps only MESA and COMANDA. Any other constant throws GAPI5, and a null type throws
     * NullPointerException from the switch.
     */
    private static TipoPedidoUnichef getTipoPedidoUnichef(final TipoContaAPI tipoContaAPI) throws UnicoMensagemUsuarioException
    {
        switch (tipoContaAPI)
        {
            case MESA:
                return TipoPedidoUnichef.MESA;
            case COMANDA:
                return TipoPedidoUnichef.COMANDA;
            default:
                throw new UnicoMensagemUsuarioException("GAPI5", "O tipo de pedido não é suportado: " + tipoContaAPI.name());
        }
    }

    /**
     * Items are always appended, never matched to existing ones. Sending the same order twice to
     * an open account adds its items twice.
     */
    private static void carregarItens(final ContaCliente conta, final ContaAPI contaAPI, final Sessao sessao) throws UnicoMensagemUsuarioException
    {
        BigDecimal valorTotalItens = BigDecimal.ZERO;

        for (int i = 0; i < contaAPI.getItens().size(); i++)
        {
            final ItemAPI itemAPI = contaAPI.getItens().get(i);

            final Produto produto = getProduto(itemAPI.getCodigoProduto());
            final Unidademedida unidadeMedida = getUnidadeMedida(itemAPI.getCodigoUnidadeMedida());

            final ContaClienteItem item = new ContaClienteItem();

            item.setIdProduto(produto.getId());
            item.setCodigoProdutoDigitado(produto.getCodigo());
            item.setCodigoProduto(produto.getCodigo());
            item.setNomeProduto(Util.removerAcentosPdv(itemAPI.getNomeProduto()));
            item.setDecimaisPreco(produto.getCasasDecimais());
            item.setTruncarPreco(produto.getIat() == IAT.TRUNCAMENTO);
            item.setQuantidade(itemAPI.getQuantidade());
            item.setUnidade(unidadeMedida);
            // The sent unit price is rescaled to the product's decimals with banker's rounding.
            // For example, 2.345 with 2 decimals becomes 2.34 and 2.355 becomes 2.36.
            item.setPrecoUnitario(itemAPI.getValorUnitario().setScale(produto.getCasasDecimais(), RoundingMode.HALF_EVEN));
            item.setConfirmado(false);
            item.setHash(UUID.randomUUID());
            // The sent total is stored first. The value actually checked below is the net value
            // after incluirItemNaConta has processed the item.
            item.setValorTotal(itemAPI.getValorTotal());

            // A discount is applied only when non-null and non-zero. It is stored as a promotion
            // discount flagged as manual.
            if (!Util.bigDecimalNullOrZero(itemAPI.getValorDescontoSubtotal()))
            {
                item.setDescontoManual(true);
                item.setDescontoPromocao(itemAPI.getValorDescontoSubtotal());
            }

            if (!Util.listNullOrEmpty(itemAPI.getObservacoes()))
            {
                List<ContaClienteItemObs> obsList = new ArrayList<>();

                for (String obs : itemAPI.getObservacoes())
                    obsList.add(new ContaClienteItemObs(obs));

                item.setObservacoes(obsList);
            }

            carregarOpcionais(item, itemAPI);

            // The item is added to the in-memory list before incluirItemNaConta, so the account
            // already holds it when it is included.
            conta.getItens().add(item);

            ContaClienteRN.getInstance().incluirItemNaConta(sessao, conta, item);

            final BigDecimal valorTotalComDesconto = item.getValorLiquido();
            // compareTo ignores scale, so a computed 10.50 matches a sent 10.5. The index in the
            // message is zero-based, so "Item 0" is the first item.
            testarValorTotal(valorTotalComDesconto, itemAPI.getValorTotal(), String.format("Item %d", i));
            valorTotalItens = valorTotalItens.add(valorTotalComDesconto);
        }

        // Sums the net values of this request's items only, not items already on a reused account.
        // For example, 10.00 plus 5.50 must equal the sent total of items, 15.50. The label is
        // always "Conta 0".
        testarValorTotal(valorTotalItens, contaAPI.getValorTotalItens(), String.format("Conta %d", 0));
    }

    /**
     * Resolves a unit of measure by code or throws GAPI6.
     */
    private static Unidademedida getUnidadeMedida(String codigo) throws UnicoMensagemUsuarioException
    {
        Unidademedida un = UnidademedidaRN.getInstance().buscarPorCodigo(codigo);
        if (un == null)
            throw new UnicoMensagemUsuarioException("GAPI6", "A unidade de medida código '" + codigo + "' não existe.");
        return un;
    }

    /**
     * Maps only COM and SEM. Anything else throws GAPI7, and a null type throws
     * NullPointerException.
     */
    private static EnumComSem getComSem(final TipoOpcionalAPI tipoOpcionalAPI) throws UnicoMensagemUsuarioException
    {
        switch (tipoOpcionalAPI)
        {
            case COM:
                return EnumComSem.COM;
            case SEM:
                return EnumComSem.SEM;
            default:
                throw new UnicoMensagemUsuarioException("GAPI7", "O tipo de opcional não é suportado: " + tipoOpcionalAPI.name());
        }
    }

    /**
     * A null or empty list leaves the item without optionals. Each optional's computed total must
     * equal its sent total. The index in "Opcional %d" restarts at 0 for every item.
     */
    private static void carregarOpcionais(final ContaClienteItem item, final ItemAPI itemAPI) throws UnicoMensagemUsuarioException
    {
        if (Util.listNullOrEmpty(itemAPI.getOpcionais()))
            return;

        for (int i = 0; i < itemAPI.getOpcionais().size(); i++)
        {
            final OpcionalAPI opcionalAPI = itemAPI.getOpcionais().get(i);

            final Produto produto = getProduto(opcionalAPI.getCodigoProduto());
            final EnumComSem tipo = getComSem(opcionalAPI.getTipo());

            final ContaClienteItemOpcional opcional = new ContaClienteItemOpcional();

            opcional.setComSem(tipo);
            opcional.setIdOpcional(produto.getId());
            opcional.setNome(opcionalAPI.getNomeProduto());
            opcional.setQuantidade(opcionalAPI.getQuantidade());
            opcional.setPorcao(produto.getPorcaoOpcional());
            opcional.setValor(opcionalAPI.getValorUnitario());

            final BigDecimal valorTotal = opcional.getValorTotal();
            testarValorTotal(valorTotal, opcionalAPI.getValorTotal(), String.format("Opcional %d", i));

            // getComSem returns only COM or SEM, so every optional lands in exactly one of the two
            // lists.
            if (tipo == EnumComSem.COM)
                item.getOpcionaisTipoCom().add(opcional);
            else if (tipo == EnumComSem.SEM)
                item.getOpcionaisTipoSem().add(opcional);
        }
    }

    /**
     * A null client leaves the account's client fields as they were. Otherwise the client is
     * searched by code first, then by CPF/CNPJ among active clients of type CLIENTE.
     */
    private static void carregarCliente(final ContaCliente conta, final ClienteAPI clienteAPI, final Sessao sessao) throws UnicoMensagemUsuarioException
    {
        if (clienteAPI == null)
            return;

        Entidade cliente = null;
        if (!Util.stringNullOrEmpty(clienteAPI.getCodigo()))
            cliente = EntidadeRN.getInstance().buscarPorCodigo(clienteAPI.getCodigo());
        if (cliente == null && !Util.stringNullOrEmpty(clienteAPI.getCpf()))
        {
            // The document is validated before the CPF lookup, so a malformed CPF fails here even
            // if the client would not be found.
            CPFCNPJ.validaCPFCNPJ(0, clienteAPI.getCpf());
            cliente = EntidadeRN.getInstance().buscarPorCpfCnpjAtivo(clienteAPI.getCpf(), TipoEntidade.CLIENTE);
        }

        Long idCliente;
        String codigoCliente;
        String nomeCliente;
        String cpfCliente;
        if (cliente != null)
        {
            // The code lookup can return an inactive client, which is rejected with GAPI11. A
            // client found by document has already passed the active filter.
            if (cliente.isInativo())
                throw new UnicoMensagemUsuarioException("GAPI11", "O cliente código '" + cliente.getCodigo() + "' está inativo.");
            idCliente = cliente.getId();
            codigoCliente = cliente.getCodigo();
            nomeCliente = cliente.getNome();
            cpfCliente = cliente.getCnpjCpf();
        }
        else
        {
            // An unregistered client is still recorded on the account by the sent name and
            // document, with no id and no code.
            idCliente = null;
            codigoCliente = null;
            nomeCliente = clienteAPI.getNome();
            cpfCliente = clienteAPI.getCpf();
        }

        // The document is formatted in both branches, so it is stored in the same form whether it
        // came from the registry or from the request.
        cpfCliente = CPFCNPJ.formataCpfCnpj(cpfCliente);

        conta.setCliente(cliente);
        conta.setIdCliente(idCliente);
        conta.setCodigoCliente(codigoCliente);
        conta.setNomeCliente(nomeCliente);
        conta.setDocumento(cpfCliente);
    }

    /**
     * A null or empty list returns early and leaves the account's payment values untouched.
     * Payments are summed per method, and repeated methods add up.
     */
    private static void carregarPagamentos(final ContaCliente conta, final List<PagamentoAPI> pagamentosAPI, final Sessao sessao) throws UnicoMensagemUsuarioException
    {
        if (Util.listNullOrEmpty(pagamentosAPI))
            return;

        BigDecimal valorCartao = BigDecimal.ZERO;
        BigDecimal valorCarteiraDigital = BigDecimal.ZERO;
        BigDecimal valorDinheiro = BigDecimal.ZERO;
        BigDecimal valorOutros = BigDecimal.ZERO;
        BigDecimal valorPix = BigDecimal.ZERO;

        for (PagamentoAPI pagamentoAPI : pagamentosAPI)
        {
            final FormaPagamentoAPI forma = pagamentoAPI.getForma();
            final BigDecimal valor = pagamentoAPI.getValor();
            // A null method throws NullPointerException from the switch. Constants outside the
            // five handled ones throw GAPI8.
            switch (forma)
            {
                case CARTAO:
                    valorCartao = valorCartao.add(valor);
                    break;
                case CARTEIRA_DIGITAL:
                    valorCarteiraDigital = valorCarteiraDigital.add(valor);
                    break;
                case DINHEIRO:
                    valorDinheiro = valorDinheiro.add(valor);
                    break;
                case OUTROS:
                    valorOutros = valorOutros.add(valor);
                    break;
                case PIX:
                    valorPix = valorPix.add(valor);
                    break;
                default:
                    throw new UnicoMensagemUsuarioException("GAPI8", "Forma de pagamento não suportada: " + forma.toString());
            }
        }

        final BigDecimal valorTotalPago = valorCartao
                .add(valorDinheiro)
                .add(valorOutros)
                .add(valorPix)
                .add(valorCarteiraDigital);

        // The paid sum must equal the account total exactly, ignoring scale. For example, CARTAO
        // 30 plus PIX 20.00 matches a total of 50.00. The account then stores cartão 30, pix 20,
        // the other methods 0 and a combined value of 50.00.
        if (valorTotalPago.compareTo(conta.getValorTotal()) != 0)
        {
            final String valorTotalContaFormatado = formatar(conta.getValorTotal());
            final String valorTotalPagoFormatado = formatar(valorTotalPago);
            throwUMUE("GAPI9", "O valor total da conta difere do valor total do(s) pagamento(s): %s <> %s",
                    valorTotalContaFormatado, valorTotalPagoFormatado);
        }

        conta.setValorCartao(valorCartao);
        conta.setValorDinheiro(valorDinheiro);
        conta.setValorOutros(valorOutros);
        conta.setValorPix(valorPix);
        conta.setValorCarteiraDigital(valorCarteiraDigital);
        conta.setValorCombinado(valorTotalPago);
    }

    /**
     * Formats with two decimals and grouping for error messages only. It never affects stored
     * values.
     */
    private static String formatar(final BigDecimal valor)
    {
        return Util.formataNumero(valor, "#,##0.00");
    }

    /**
     * Compares by compareTo, so scale is ignored. A null sent total makes compareTo throw
     * NullPointerException instead of GAPI1.
     */
    private static void testarValorTotal(BigDecimal valorTotal, BigDecimal ValorTotalEnviado, String detalhes) throws UnicoMensagemUsuarioException
    {
        if (valorTotal.compareTo(ValorTotalEnviado) != 0)
        {
            final String valorTotalFormatado = formatar(valorTotal);
            final String valorTotalEnviadoFormatado = formatar(ValorTotalEnviado);
            throwUMUE("GAPI1", "O valor total calculado difere do enviado: %s <> %s [%s].", valorTotalFormatado, valorTotalEnviadoFormatado, detalhes);
        }
    }

    /**
     * Always throws and never returns normally. Callers rely on this to stop processing at the
     * first mismatch.
     */
    private static void throwUMUE(String codigoErro, String formato, Object... args) throws UnicoMensagemUsuarioException
    {
        throw new UnicoMensagemUsuarioException(codigoErro, String.format(formato, args));
    }

    /**
     * Static and independent of the instance handler and lock. It returns null when the account is
     * not open for that number, type and branch, and GAPI4/GAPI5 come first for a bad branch or
     * type.
     */
    public static ContaAPI getConta(final Long numero, final TipoContaAPI tipo, final String codigoFilial, final boolean incluirItens)
            throws UnicoMensagemUsuarioException
    {
        final Filial filial = getFilial(codigoFilial);
        final TipoPedidoUnichef tipoPedidoUnichef = getTipoPedidoUnichef(tipo);
        final ContaCliente conta = ContaClienteRN.getInstance().buscarContaEmAberto(numero, tipoPedidoUnichef, filial.getId());

        if (conta == null)
            return null;

        // Items and their subtotal are loaded even when incluirItens is false, so the items total
        // is always filled while the item list stays empty.
        final List<ContaClienteItem> itens = ContaClienteItemRN.getInstance().buscarListaPorConta(conta.getId());
        final BigDecimal valorTotalItens = ContaClienteRN.getInstance().calcularSubtotal(conta.getId(), itens);

        final List<ItemAPI> itensAPI = new ArrayList<>();
        if (incluirItens)
        {
            for (ContaClienteItem item : itens)
            {
                // Left null when the item has no optionals, whereas the observation list is always
                // a list, possibly empty.
                List<OpcionalAPI> opcionaisAPI = null;

                final List<ContaClienteItemOpcional> opcionais = new ArrayList<>();
                opcionais.addAll(item.getOpcionaisTipoCom());
                opcionais.addAll(item.getOpcionaisTipoSem());

                for (ContaClienteItemOpcional opcional : opcionais)
                {
                    Produto produto = ProdutoRN.getInstance().buscarPorId(opcional.getIdOpcional());
                    // An optional whose product can no longer be found by id is exported with an
                    // empty code.
                    String codigoProduto = produto != null ? produto.getCodigo() : "";
                    OpcionalAPI opcionalAPI = new OpcionalAPI();
                    opcionalAPI.setCodigoProduto(codigoProduto);
                    opcionalAPI.setNomeProduto(opcional.getNome());
                    opcionalAPI.setQuantidade(opcional.getQuantidade());
                    // Every value other than COM is exported as SEM.
                    opcionalAPI.setTipo(opcional.getComSem() == EnumComSem.COM ? TipoOpcionalAPI.COM : TipoOpcionalAPI.SEM);
                    opcionalAPI.setValorTotal(opcional.getValorTotal());
                    opcionalAPI.setValorUnitario(opcional.getValor());
                    if (opcionaisAPI == null)
                        opcionaisAPI = new ArrayList<>();
                    opcionaisAPI.add(opcionalAPI);
                }

                List<String> obsList = new ArrayList<>();
                if (!Util.listNullOrEmpty(item.getObservacoes()))
                {
                    for (ContaClienteItemObs obs : item.getObservacoes())
                    {
                        obsList.add(obs.getObs());
                    }
                }

                ItemAPI itemAPI = new ItemAPI();
                itemAPI.setCodigoProduto(item.getCodigoProduto());
                itemAPI.setCodigoUnidadeMedida(item.getUnidadeMedida());
                itemAPI.setNomeProduto(item.getNomeProduto());
                itemAPI.setObservacoes(obsList);
                itemAPI.setQuantidade(item.getQuantidade());
                itemAPI.setValorDescontoSubtotal(item.getDescontoPromocao());
                // The exported total is the net value, the same value the import checks an item's
                // sent total against. Cancelled items are included and flagged.
                itemAPI.setValorTotal(item.getValorLiquido());
                itemAPI.setValorUnitario(item.getPrecoUnitario());
                itemAPI.setOpcionais(opcionaisAPI);
                itemAPI.setCancelado(item.isCancelado());

                itensAPI.add(itemAPI);
            }
        }

        final ClienteAPI clienteAPI = new ClienteAPI();
        clienteAPI.setNome(conta.getNomeCliente());
        // The document is exported without its mask, the reverse of the formatting applied on
        // import.
        clienteAPI.setCpf(CPFCNPJ.limpaMascaraCpfCnpjAlfaNumerico(conta.getDocumento()));
        clienteAPI.setCodigo(conta.getCodigoCliente());

        // One payment entry is added per non-null, non-zero bucket, in the fixed order dinheiro,
        // cartão, pix, carteira digital, outros. The combined value is not exported.
        List<PagamentoAPI> pagamentosAPI = new ArrayList<>();
        if (!Util.bigDecimalNullOrZero(conta.getValorDinheiro()))
        {
            PagamentoAPI pag = new PagamentoAPI();
            pag.setForma(FormaPagamentoAPI.DINHEIRO);
            pag.setValor(conta.getValorDinheiro());
            pagamentosAPI.add(pag);
        }
        if (!Util.bigDecimalNullOrZero(conta.getValorCartao()))
        {
            PagamentoAPI pag = new PagamentoAPI();
            pag.setForma(FormaPagamentoAPI.CARTAO);
            pag.setValor(conta.getValorCartao());
            pagamentosAPI.add(pag);
        }
        if (!Util.bigDecimalNullOrZero(conta.getValorPix()))
        {
            PagamentoAPI pag = new PagamentoAPI();
            pag.setForma(FormaPagamentoAPI.PIX);
            pag.setValor(conta.getValorPix());
            pagamentosAPI.add(pag);
        }
        if (!Util.bigDecimalNullOrZero(conta.getValorCarteiraDigital()))
        {
            PagamentoAPI pag = new PagamentoAPI();
            pag.setForma(FormaPagamentoAPI.CARTEIRA_DIGITAL);
            pag.setValor(conta.getValorCarteiraDigital());
            pagamentosAPI.add(pag);
        }
        if (!Util.bigDecimalNullOrZero(conta.getValorOutros()))
        {
            PagamentoAPI pag = new PagamentoAPI();
            pag.setForma(FormaPagamentoAPI.OUTROS);
            pag.setValor(conta.getValorOutros());
            pagamentosAPI.add(pag);
        }

        final ContaAPI contaAPI = new ContaAPI();
        contaAPI.setNumero(numero);
        contaAPI.setTipo(tipo);
        contaAPI.setCodigoFilial(codigoFilial);
        contaAPI.setNomeIntegracao(conta.getNomeIntegracao());
        contaAPI.setObservacao(conta.getObs());
        contaAPI.setValorDescontoSubtotal(conta.getDesconto());
        contaAPI.setCliente(clienteAPI);
        contaAPI.setItens(itensAPI);
        contaAPI.setValorTotalItens(valorTotalItens);
        contaAPI.setPagamentos(pagamentosAPI);
        // The service fee is exported even though the import never reads it.
        contaAPI.setValorTaxaServico(conta.getValorTaxaServico());

        return contaAPI;
    }

}
