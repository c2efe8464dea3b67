/*
 * Processes shop checkout payments through the Mercado Pago SDK, cancels or refunds them, and
 * applies webhook notifications to stored transactions and orders. processarPagamento builds a
 * TransacaoFinanceira record and sends it down one of three routes: a store-issued boleto, PIX, or
 * a Mercado Pago payment. On the Mercado Pago route the record is persisted and committed before
 * the remote call, and whichever route runs, an order is placed when the result is APROVADO or
 * PENDENTE. cancelarTransacao and processarNotificacao fetch the live payment by the stored
 * identifier and map its SDK status onto TransacaoFinanceiraStatus. Every remote call uses the
 * static MercadoPago.SDK state: the base URL is set once at injection, and the access token is
 * reset from ConfiguracaoShop before each use.
 */
package br.telnerio.api.b2c.payment.service;

import br.telnerio.api.b2c.dto.PaymentTransactionDTO;
import br.telnerio.api.b2c.payment.PaymentInterface;
import br.telnerio.api.b2c.payment.dto.MercadoPagoNotificacaoDTO;
import br.telnerio.api.b2c.request.MercadoPagoProcessarPagamentoRequest;
import br.telnerio.api.b2c.service.PlaceOrderService;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoException;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.core.util.CPFCNPJ;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.JSONUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Cidade;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Estado;
import br.telnerio.commons.domain.pojo.Pedido;
import br.telnerio.commons.domain.pojo.b2c.CarrinhoCompras;
import br.telnerio.commons.domain.pojo.b2c.ConfiguracaoShop;
import br.telnerio.commons.domain.pojo.b2c.TransacaoFinanceira;
import br.telnerio.commons.domain.pojo.b2c.WebHookNotificacao;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TransacaoFinanceiraEntidade;
import br.telnerio.commons.domain.pojo.enuns.TransacaoFinanceiraMeioPagamento;
import br.telnerio.commons.domain.pojo.enuns.TransacaoFinanceiraStatus;
import br.telnerio.commons.domain.pojo.enuns.b2c.WebHookStatus;
import br.telnerio.commons.domain.pojo.enuns.b2c.WebHookTipoIntegracao;
import br.telnerio.commons.domain.pojo.pafecf.AdministradoraCartao;
import br.telnerio.commons.domain.regranegocio.b2c.ConfiguracaoShopRN;
import br.telnerio.commons.domain.regranegocio.b2c.TransacaoFinanceiraRN;
import br.telnerio.commons.domain.regranegocio.b2c.WebHookNotificacaoRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.CidadeRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.EstadoRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.IntermediadorMarketplaceRN;
import br.telnerio.commons.modulo.documentoauxiliarfaturamento.regranegocio.PedidoRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.pdv.regranegocio.AdministradoraCartaoRN;
import br.telnerio.core.base.IEmailCompraShop;
import br.telnerio.core.base.NotificationInterface;

import com.mercadopago.MercadoPago;
import com.mercadopago.exceptions.MPException;
import com.mercadopago.resources.datastructures.payment.Address;
import com.mercadopago.resources.datastructures.payment.Identification;
import com.mercadopago.resources.datastructures.payment.Payer;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class MercadoPagoService implements PaymentInterface<MercadoPagoProcessarPagamentoRequest> {

    final Logger log = LoggerFactory.getLogger(this.getClass());

	private final PlaceOrderService placeOrderService;
    /**
     * Optional bean that stays null when no NotificationInterface is registered, and
     * getNotificationInterface returns that null as is.
     */
    @Autowired(required = false)
	NotificationInterface notificationInterface;

    /**
     * Optional bean; processarPagamento skips the purchase email when this is null.
     */
    @Autowired(required = false)
    IEmailCompraShop iEmailCompraShop;

	public MercadoPagoService(PlaceOrderService placeOrderService) {
		this.placeOrderService = placeOrderService;
	}

	/**
	 * Spring injects the mercadopago.url property through this setter. The value is written into
	 * static SDK configuration, so it is process-wide, and getSessao reads it back to build its
	 * REST URL.
	 */
	@Value("${mercadopago.url}")
	void setBaseUrl(String baseUrl) {
		MercadoPago.SDK.setBaseUrl(baseUrl);
	}

	@Override
	public NotificationInterface getNotificationInterface() {
		return notificationInterface;
	}

    @Override
    public String getSessao() {
	    ConfiguracaoShop configuracaoShop = ConfiguracaoShopRN.getInstance().buscarConfiguracao();
        RestTemplate restTemplate = new RestTemplate();
        // Putting a UTF-8 string converter at index 0 makes RestTemplate choose it before its
        // default string converter, so the JSON body is decoded as UTF-8.
        restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(StandardCharsets.UTF_8));
        // Fetches the payment-methods list as a raw JSON string, passing the shop's access token
        // as a query parameter.
        ResponseEntity<String> response = restTemplate.getForEntity(MercadoPago.SDK.getBaseUrl() + "/v1/payment_methods?access_token=" + configuracaoShop.getAccessToken(), String.class);
        if (response.getStatusCode() == HttpStatus.OK) {
            return response.getBody();
        }
        // Only a 200 response returns a body. RestTemplate's default error handler throws on 4xx
        // and 5xx, so null here comes from other non-error codes.
        return null;
    }

    @Override
    public PaymentTransactionDTO processarPagamento(MercadoPagoProcessarPagamentoRequest request) throws UnicoMensagemUsuarioException {
        ConfiguracaoShop configuracaoShop = ConfiguracaoShopRN.getInstance().buscarConfiguracao();
        Sessao sessao = SessaoUtil.getSessao();
	    // A positive extra discount from the request is added to the cart summary's existing
	    // discount, while zero or a negative value leaves the cart alone. Example: a cart discount
	    // of 5.00 plus a request discount of 2.50 gives 7.50.
	    if (request.getDesconto().compareTo(BigDecimal.ZERO) > 0) {
	        BigDecimal desconto = request.getOrderRequest().getCart().getResumoCarrinhoCompras().getDesconto().add(request.getDesconto());
	        request.getOrderRequest().getCart().getResumoCarrinhoCompras().setDesconto(desconto);
        }
	    
	    // The customer found here feeds validarTipoPessoa, supplies the id for the cart lookup
	    // and, on the boleto route, the payer's name, document and address.
	    Entidade cliente = EntidadeRN.getInstance().buscarPorChaveUniplusShop(request.getOrderRequest().getEntidade().getChaveUniplusShop());
	    validarTipoPessoa(configuracaoShop, cliente);
        
        CarrinhoCompras carrinhoCompras = getCarrinhoCompras(request.getOrderRequest().getCart().getChave(), cliente.getId());
        // The coupon lookup's return value is not used. It runs before any TransacaoFinanceira
        // exists, so if it throws, nothing has been recorded yet.
        placeOrderService.buscarCupom(request.getOrderRequest().getPromoCode(), true);

        // Builds the amount from its printed decimal form. If the request holds a float or double,
        // this keeps 10.1 as 10.1 instead of its binary expansion.
        BigDecimal valor = new BigDecimal(request.getTransaction_amount().toString());
        TransacaoFinanceira transacaoFinanceira = new TransacaoFinanceira();
        transacaoFinanceira.setIdCarrinhoCompras(carrinhoCompras.getId());
        transacaoFinanceira.setValor(valor);
        transacaoFinanceira.setParcelas(request.getInstallments());
        transacaoFinanceira.setEntidade(TransacaoFinanceiraEntidade.MERCADOPAGO);
        transacaoFinanceira.setCartaoCreditoBin(request.getCartaoCreditoBin());
        transacaoFinanceira.setCartaoCredito4(request.getCartaoCredito4());
        transacaoFinanceira.setDataHora(DataHoraFactory.getDataHora());
        // Every record starts as REQUISITADO. On the SDK route it is later overwritten with the
        // mapped result or with EXCECAO.
        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.REQUISITADO);
        transacaoFinanceira.setIdIntermediadorMarketplace(IntermediadorMarketplaceRN.getInstance().buscarIdIntermediadorUniplusShop(sessao));

        PaymentTransactionDTO result;

        // Boleto emitido pela própria loja em vez do Mercado Pago
        boolean boletoProprio = !request.getPayment_method_id().equals("pix") && !request.getPayment_method_id().equals("pec") && !request.getPayment_type().equals("credit_card") && configuracaoShop.isBoletoProprio();
        // The store-issued boleto route applies only when the method id is neither pix nor pec,
        // the type is not credit_card and the shop enables boletoProprio. For example, a
        // ticket-type payment with the flag on takes this branch, and with the flag off it goes to
        // the SDK.
        if (boletoProprio) {
            result = processarBoletoProprio(sessao, transacaoFinanceira, cliente, configuracaoShop, valor);
            // These first two branches call atualizarCarrinho unconditionally, whereas the SDK
            // branch does so only for APROVADO or PENDENTE.
            atualizarCarrinho(sessao, carrinhoCompras);
        } else if (request.getPayment_method_id().equals("pix") && configuracaoShop.isPix()) {
            result = processarPIX(sessao, configuracaoShop, transacaoFinanceira);
            atualizarCarrinho(sessao, carrinhoCompras);
        } else {
            try {
                // The token lives in static SDK state shared by every method here, so it is reset
                // from the current configuration before each remote call.
                MercadoPago.SDK.setAccessToken(configuracaoShop.getAccessToken());
                com.mercadopago.resources.Payment payment = new com.mercadopago.resources.Payment();

                // Card payments send only the card token, installments, method id and payer email;
                // no identification or address is attached.
                if(request.getPayment_type().equals("credit_card")){
                    transacaoFinanceira.setMeioPagamento(TransacaoFinanceiraMeioPagamento.CARTAO_CREDITO);
                    payment.setTransactionAmount(request.getTransaction_amount())
                            .setToken(request.getToken())
                            .setDescription(request.getDescription())
                            .setInstallments(request.getInstallments())
                            .setPaymentMethodId(request.getPayment_method_id())
                            .setPayer(new Payer().setEmail(request.getEmail()));
                } else {
                    // Non-card payments need full payer data, so the city and state are resolved
                    // from the customer's address ids.
                    Cidade cidade = CidadeRN.getInstance().buscarPorId(cliente.getEndereco().getIdCidade());
                    Estado estado = EstadoRN.getInstance().buscarPorId(cidade.getIdEstado());

                    String nome = cliente.getNome();
                    String primeiroNome = nome;
                    String ultimoNome = "";
                    // Splits at the first space: a name like "First Middle Last" gives "First" and
                    // "Middle Last", and a one-word name leaves the last name empty.
                    int primeiroEspaco = nome.indexOf(" ");
                    if (primeiroEspaco != -1) {
                        primeiroNome = nome.substring(0, primeiroEspaco);
                        ultimoNome = nome.substring(primeiroEspaco + 1);
                    }

                    // pec is recorded as LOTERICA and every other non-card method as BOLETO.
                    transacaoFinanceira.setMeioPagamento(request.getPayment_method_id().equals("pec") ? TransacaoFinanceiraMeioPagamento.LOTERICA : TransacaoFinanceiraMeioPagamento.BOLETO);
                    // The identification type comes from the customer's person-type label and the
                    // document is sent without its mask. The zip keeps only digits, and the street
                    // number goes through Util.string2int because the SDK field is numeric.
                    payment.setTransactionAmount(request.getTransaction_amount())
                            .setDescription(request.getDescription())
                            .setPaymentMethodId(request.getPayment_method_id())
                            .setPayer(new Payer().setEmail(request.getEmail())
                                    .setFirstName(primeiroNome)
                                    .setLastName(ultimoNome)
                                    .setIdentification(new Identification().setType(cliente.getTipoPessoa().getLabel()).setNumber(CPFCNPJ.limpaMascaraCpfCnpjAlfaNumerico(cliente.getCnpjCpf())))
                                    .setAddress(new Address().setZipCode(Util.apenasNumeros(cliente.getEndereco().getCep())).setStreetName(cliente.getEndereco().getEndereco()).setStreetNumber(Util.string2int(cliente.getEndereco().getNumero())).setNeighborhood(cliente.getEndereco().getBairro()).setCity(cidade.getNome()).setFederalUnit(estado.getCodigo())));
                }

                // The card administrator comes from the shop configuration; both its id and its
                // entity id are copied onto the transaction.
                AdministradoraCartao administradoraCartao = AdministradoraCartaoRN.getInstance().buscarPorId(configuracaoShop.getIdAdministradora());

                transacaoFinanceira.setIdAdmCarteiraDigital(administradoraCartao.getId());
                transacaoFinanceira.setIdEntidade(administradoraCartao.getIdEntidade());
                // The request's toString is stored as the sent message, giving an audit trail even
                // if the SDK call never returns.
                transacaoFinanceira.setMensagemOriginalEnviada(request.toString());
                // Together with the commit below, this makes the REQUISITADO row durable before
                // payment.save(), so it survives a failure in the remote call or later steps.
                TransacaoFinanceiraRN.getInstance().incluir(transacaoFinanceira, sessao);

                // Grava a transação antes de enviar o pagamento ao Mercado Pago
                ConnectionSql.commitAndContinue();
                // Posts the payment. Afterwards the object carries the remote id, status, status
                // detail and last raw response.
                payment.save();

                // The raw response is stored whatever the outcome, including when no status came
                // back.
                transacaoFinanceira.setMensagemOriginalRecebida(payment.getLastApiResponse().getStringResponse());

                // A null status is treated as a failed call and recorded as EXCECAO with a generic
                // message.
                if (payment.getStatus() != null){
                    transacaoFinanceira.setIdentificador(payment.getId());
                    // processa turns the SDK status into the local status, user message and link,
                    // which are then copied onto the record.
                    result = processa(request, payment, transacaoFinanceira.getIdentificador());
                    transacaoFinanceira.setLink(result.getLink());
                    transacaoFinanceira.setStatus(result.getTransacaoFinanceiraStatus());

                    // Only an approved or pending charge updates the cart and generates financial
                    // entries. A failure in that generation is only logged, so the result and the
                    // order placement below still go ahead.
                    if(result.getTransacaoFinanceiraStatus().equals(TransacaoFinanceiraStatus.APROVADO) || result.getTransacaoFinanceiraStatus().equals(TransacaoFinanceiraStatus.PENDENTE)){
                        atualizarCarrinho(sessao, carrinhoCompras);
                        try {
                            geraFinanceiroTransacaoFinanceira(sessao, transacaoFinanceira, configuracaoShop);
                        }catch (UnicoException | UnicoMensagemUsuarioException e){
                            log.error("Não foi possível gravar o financeiro para o pedido. Transacao:" + payment.getId(),e);
                        }
                    }

                } else {
                    result = new PaymentTransactionDTO();
                    result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.EXCECAO);
                    transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.EXCECAO);
                    result.setMensagem("Não foi possível processar o pagamento");
                }

            } catch (MPException | UnicoMensagemUsuarioException e) {
                // Both SDK errors and business errors raised in this block become EXCECAO with a
                // generic user message. The exception text is stored as the received message.
                result = new PaymentTransactionDTO();
                result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.EXCECAO);
                transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.EXCECAO);
                transacaoFinanceira.setMensagemOriginalRecebida(e.getMessage());
                result.setMensagem("Não foi possível processar o pagamento");
            }
            // Runs on success and failure alike, persisting the final status, identifier, link and
            // messages, then commits them.
            TransacaoFinanceiraRN.getInstance().alterar(transacaoFinanceira, sessao);
            ConnectionSql.commitAndContinue();
        }

        // Applies to every route, including boleto and PIX results. PENDENTE places the order as
        // AGUARDANDO_PAGAMENTO and APROVADO as AGUARDANDO_FATURAMENTO.
        if(result.getTransacaoFinanceiraStatus().equals(TransacaoFinanceiraStatus.APROVADO) || result.getTransacaoFinanceiraStatus().equals(TransacaoFinanceiraStatus.PENDENTE)) {
            Long pedido = placeOrderService.placeOrder(sessao, carrinhoCompras, cliente, request.getOrderRequest(), transacaoFinanceira.getId(), result.getTransacaoFinanceiraStatus().equals(TransacaoFinanceiraStatus.PENDENTE) ? StatusDAV.AGUARDANDO_PAGAMENTO : StatusDAV.AGUARDANDO_FATURAMENTO, false);
            result.setPedido(pedido);

            if (iEmailCompraShop != null) {
                iEmailCompraShop.enviarEmailCompra(pedido);
            }

            notificarUserAdm(valor);
        }

        return result;
    }

    /**
     * Chooses between cancelling and refunding from the live status fetched from Mercado Pago, not
     * from the locally stored status.
     */
    @Override
    public void cancelarTransacao(TransacaoFinanceira transacaoFinanceira) throws UnicoMensagemUsuarioException {
        ConfiguracaoShop configuracaoShop = ConfiguracaoShopRN.getInstance().buscarConfiguracao();
        try {
            MercadoPago.SDK.setAccessToken(configuracaoShop.getAccessToken());
            com.mercadopago.resources.Payment payment = com.mercadopago.resources.Payment.findById(transacaoFinanceira.getIdentificador());
            // A payment without an id means the lookup found nothing usable, which raises WWW687.
            if(payment.getId() != null){
                // in_process, pending and cancelled payments are cancelled. An already-cancelled
                // payment skips the update but is still marked CANCELADO locally, so repeating the
                // call succeeds.
                if(payment.getStatus().equals(com.mercadopago.resources.Payment.Status.in_process) || payment.getStatus().equals(com.mercadopago.resources.Payment.Status.pending) || payment.getStatus().equals(com.mercadopago.resources.Payment.Status.cancelled)){
                    if(!payment.getStatus().equals(com.mercadopago.resources.Payment.Status.cancelled)) {
                        payment.setStatus(com.mercadopago.resources.Payment.Status.cancelled);
                        payment = payment.update();
                        // The update must come back as cancelled; anything else, including a null
                        // status, raises WWW581 and leaves the local record unchanged.
                        if (payment.getStatus() == null || !payment.getStatus().equals(com.mercadopago.resources.Payment.Status.cancelled)) {
                            throw new UnicoMensagemUsuarioException("WWW581","Não foi possível prosseguir com o cancelamento.");
                        }
                    }
                    transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.CANCELADO);
                    transacaoFinanceira.setMensagemOriginalCancelamento(payment.getLastApiResponse().getStringResponse());
                } else if (payment.getStatus().equals(com.mercadopago.resources.Payment.Status.approved) || payment.getStatus().equals(com.mercadopago.resources.Payment.Status.authorized) || payment.getStatus().equals(com.mercadopago.resources.Payment.Status.rejected)) {
                    payment = payment.refund();
                    if(payment.getStatus().equals(com.mercadopago.resources.Payment.Status.refunded) || payment.getStatus().equals(com.mercadopago.resources.Payment.Status.rejected)){
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.ESTORNADO);
                        transacaoFinanceira.setMensagemOriginalCancelamento(payment.getLastApiResponse().getStringResponse());
                    } else {
                        throw new UnicoMensagemUsuarioException("WWW589", "Não foi possível concluir o estorno.");
                    }
                } else {
                    // Any other status, such as refunded, cannot be cancelled here.
                    throw new UnicoMensagemUsuarioException("WWW582", "O status atual não permite o cancelamento.");
                }
            }else {
                throw new UnicoMensagemUsuarioException("WWW687","Não foi possível obter o pagamento para cancelar a trasação.");
            }
        } catch (MPException e) {
            // SDK failures from the lookup, update or refund are wrapped as WWW583 with the cause
            // attached.
            throw new UnicoMensagemUsuarioException("WWW583","Não foi possível obter o pagamento.", e);
        }
        // Reached only when a success path has set the new status, because every failure above
        // throws first.
        TransacaoFinanceiraRN.getInstance().alterar(transacaoFinanceira, SessaoUtil.getSessao());
    }

    /**
     * Applies a webhook by re-reading the payment and mapping its status onto the stored
     * transaction and its order, then marks the notification as VERIFICADO.
     */
    @Override
    public void processarNotificacao(Sessao sessao, WebHookNotificacao notificacao) throws UnicoMensagemUsuarioException {
        // Rejects notifications whose integration is not MERCADO_PAGO before parsing anything.
        validarIntegracao(WebHookTipoIntegracao.MERCADO_PAGO, notificacao.getIntegracao());

        MercadoPagoNotificacaoDTO dto = JSONUtil.getObject(notificacao.getNotificacaoRecebida(), MercadoPagoNotificacaoDTO.class);
        // Only payment notifications trigger a lookup; any other type is just marked verified in
        // the else branch.
        if(MercadoPagoNotificacaoDTO.Type.payment.equals(dto.getType())){
            ConfiguracaoShop configuracaoShop = ConfiguracaoShopRN.getInstance().buscarConfiguracao();
            // The notification's data id is the remote payment id stored as the transaction
            // identifier; an unknown id raises WWW595.
            TransacaoFinanceira transacaoFinanceira = TransacaoFinanceiraRN.getInstance().buscarPorIdentificador(dto.getData().getId());

            if(transacaoFinanceira == null){
                throw new UnicoMensagemUsuarioException("WWW595", "Transação financeira não encontrada.");
            }

            try {
                MercadoPago.SDK.setAccessToken(configuracaoShop.getAccessToken());
                // The status is read from a fresh lookup by the stored identifier, not from the
                // notification body.
                com.mercadopago.resources.Payment payment = com.mercadopago.resources.Payment.findById(transacaoFinanceira.getIdentificador());
                if (payment.getStatus() == null) {
                    throw new UnicoMensagemUsuarioException("WWW596", "Não foi possível obter o pagamento.");
                }

                // in_process and pending both map to PENDENTE. Statuses without a case, such as
                // authorized, become EXCECAO.
                switch (payment.getStatus()) {
                    case approved:
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.APROVADO);
                        break;
                    case in_process:
                    case pending:
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.PENDENTE);
                        break;
                    case rejected:
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.REJEITADO);
                        break;
                    case cancelled:
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.CANCELADO);
                        break;
                    case refunded:
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.ESTORNADO);
                        break;
                    default:
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.EXCECAO);
                }

                // The new status is saved before the order checks below.
                TransacaoFinanceiraRN.getInstance().alterar(transacaoFinanceira, sessao);

                Pedido pedido = PedidoRN.getInstance().buscarPorTransacaoFinanceira(transacaoFinanceira.getId());
                if(pedido != null){
                    // An approved payment advances only an order still in AGUARDANDO_PAGAMENTO to
                    // AGUARDANDO_FATURAMENTO; orders in other states are left alone.
                    if(transacaoFinanceira.getStatus().equals(TransacaoFinanceiraStatus.APROVADO) && StatusDAV.AGUARDANDO_PAGAMENTO.equals(pedido.getStatus())){
                        pedido.setStatus(StatusDAV.AGUARDANDO_FATURAMENTO);
                        PedidoRN.getInstance().alterar(pedido, sessao);
                    } else if (TransacaoFinanceiraStatus.isCancelado(transacaoFinanceira.getStatus())) {
                        if(transacaoFinanceira.getStatus().equals(TransacaoFinanceiraStatus.PENDENTE)){
                            transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.CANCELADO);
                        } else {
                            transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.ESTORNADO);
                        }
                        pedido.setStatus(StatusDAV.CANCELADO);
                        PedidoRN.getInstance().alterar(pedido, sessao);
                    }
                }

                // The notification is marked verified, with a timestamp, only after processing
                // succeeds; any exception above leaves it unchanged.
                notificacao.setStatus(WebHookStatus.VERIFICADO);
                notificacao.setDataHoraVerificacao(DataHoraFactory.getDataHora());
                WebHookNotificacaoRN.getInstance().alterar(notificacao, sessao);
            } catch (MPException e) {
                // SDK failures use the same code and message as a missing status.
                throw new UnicoMensagemUsuarioException("WWW596","Não foi possível obter o pagamento.", e);
            }
        } else {
            // Non-payment notifications are acknowledged with no change to transactions or orders.
            notificacao.setStatus(WebHookStatus.VERIFICADO);
            notificacao.setDataHoraVerificacao(DataHoraFactory.getDataHora());
            WebHookNotificacaoRN.getInstance().alterar(notificacao, sessao);
        }
    }

    /**
     * The identifier is returned only for approved, in_process and pending; rejected and unknown
     * statuses leave it unset.
     */
    private PaymentTransactionDTO processa(MercadoPagoProcessarPagamentoRequest request, com.mercadopago.resources.Payment payment, String identificador){
        String status = payment.getStatus().name();
        PaymentTransactionDTO result = new PaymentTransactionDTO();

        // The external resource URL is copied as the link for every status.
        result.setLink(payment.getTransactionDetails().getExternalResourceUrl());

        switch (status) {
            case "approved":
                result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.APROVADO);
                result.setMensagem("Pronto, seu pagamento foi aprovado!");
                result.setIdentificador(identificador);
                break;
            case "in_process":
                result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.PENDENTE);
                result.setMensagem("Estamos processando o pagamento. Não se preocupe, em menos de 2 dias úteis informaremos por e-mail se foi creditado");
                result.setIdentificador(identificador);
                break;
            case "pending":
                result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.PENDENTE);
                // The method id "ticket" gets the boleto wording; any other pending method gets
                // the generic pending message.
                if (request.getPayment_method_id().equals("ticket")){
                    result.setMensagem("Para finalizar a sua compra pague o boleto");
                } else  {
                    result.setMensagem("Para finalizar a sua compra conclua a pendência");
                }
                result.setIdentificador(identificador);
                break;
            case "rejected":
                result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.REJEITADO);
                // The status detail selects a user message, and the word "installments" is
                // replaced by the count. Example: cc_rejected_invalid_installments with 12
                // installments reads "O cartão não processa pagamentos em 12 parcelas". Unknown
                // details fall back to a generic message.
                String mensagem = error().get(payment.getStatusDetail());
                result.setMensagem(mensagem != null ? mensagem.replace("installments", String.valueOf(request.getInstallments())) : "Não foi possível processar o pagamento");
                break;
            default:
                result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.EXCECAO);
                result.setMensagem("Status indefinido");
        }

        return result;
    }

    /**
     * Builds a new map on every call and holds only credit-card rejection details; any other
     * detail returns null from get.
     */
    private Map<String, String> error(){
        Map<String, String> erros = new HashMap<>();

        erros.put("cc_rejected_bad_filled_card_number", "Revise o número do cartão");
        erros.put("cc_rejected_bad_filled_date", "Revise a data de vencimento");
        erros.put("cc_rejected_bad_filled_other", "Revise os dados");
        erros.put("cc_rejected_bad_filled_security_code", "Revise o código de segurança do cartão");
        erros.put("cc_rejected_blacklist", "Não pudemos processar seu pagamento");
        erros.put("cc_rejected_call_for_authorize", "Você deve autorizar seu cartão a pagar o valor ao Mercado Pago");
        erros.put("cc_rejected_card_disabled", "Você precisa ativar o seu cartão. O telefone está no verso do seu cartão");
        erros.put("cc_rejected_card_error", "Não conseguimos processar seu pagamento");
        erros.put("cc_rejected_duplicated_payment", "Você já efetuou um pagamento com esse valor. Caso precise pagar novamente, utilize outro cartão ou outra forma de pagamento");
        erros.put("cc_rejected_high_risk", "Seu pagamento foi recusado. Escolha outra forma de pagamento. Recomendamos meios de pagamento em dinheiro");
        erros.put("cc_rejected_insufficient_amount", "O cartão possui saldo insuficiente");
        erros.put("cc_rejected_invalid_installments", "O cartão não processa pagamentos em installments parcelas");
        erros.put("cc_rejected_max_attempts", "Você atingiu o limite de tentativas permitido. Escolha outro cartão ou outra forma de pagamento");
        erros.put("cc_rejected_other_reason", "O cartão não processou o pagamento");

        return erros;
    }

}
