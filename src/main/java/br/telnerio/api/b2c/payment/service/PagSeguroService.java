/*
 * Connects shop checkout to the PagSeguro HTTP API: it opens payment sessions, submits card, debit
 * and boleto transactions, cancels or refunds them, and applies webhook notifications to local
 * records. Every call reads ConfiguracaoShop afresh, picks the sandbox or production base address
 * from its homologation flag, and builds its own RestTemplate. Payment and cancellation calls
 * attach a fresh ErrorHandler that captures the gateway's XML error body, so callers can read
 * error reasons after a non-OK response. processarPagamento stores and commits the
 * TransacaoFinanceira before calling the gateway, updates it afterwards, and only then hands
 * approved or pending payments to PlaceOrderService to create the order.
 */
package br.telnerio.api.b2c.payment.service;

import br.telnerio.api.b2c.dto.EntidadeDTO;
import br.telnerio.api.b2c.dto.PaymentTransactionDTO;
import br.telnerio.api.b2c.payment.PaymentInterface;
import br.telnerio.api.b2c.request.PagSeguroProcessarPagamentoRequest;
import br.telnerio.api.b2c.service.PlaceOrderService;
import br.telnerio.api.b2c.xstream.pagseguro.PagSeguroError;
import br.telnerio.api.b2c.xstream.pagseguro.PagSeguroErrors;
import br.telnerio.api.b2c.xstream.pagseguro.PagSeguroTransaction;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.documentosfiscais.xstreamconverter.XStreamUtil;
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

import com.fasterxml.jackson.core.type.TypeReference;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StreamUtils;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Holds no per-request state in fields; everything a call needs is read from ConfiguracaoShop, the
 * session and the request, so shop configuration changes take effect on the next call.
 */
@Service
public class PagSeguroService implements PaymentInterface<PagSeguroProcessarPagamentoRequest> {

    final Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Paths such as "sessions" and "transactions/" are appended with no separator, so the
     * configured value needs its own trailing slash.
     */
    @Value("${pagseguro.url}")
    private String URL_PRODUCAO;
    /**
     * Used in place of the production address whenever ConfiguracaoShop.isHomologationPayment()
     * returns true, in every method that builds a URL.
     */
    @Value("${pagseguro.url-sandbox}")
    private String URL_SANDBOX;

    /**
     * Numeric transaction statuses as they arrive in PagSeguroTransaction.getStatus();
     * trataRetorno and processarNotificacao switch on them, and codes 5, 8 and 9 have no case of
     * their own, so they fall to the default branch and become EXCECAO.
     */
    private static final int STATUS_AGUARDANDO_PAGAMENTO = 1;
    private static final int STATUS_EM_ANALISE = 2;
    private static final int STATUS_PAGA = 3;
    private static final int STATUS_DISPONIVEL = 4;
    private static final int STATUS_EM_DISPUTA = 5;
    private static final int STATUS_DEVOLVIDA = 6;
    private static final int STATUS_CANCELADA = 7;
    private static final int STATUS_DEBITADO = 8;
    private static final int STATUS_RETENCAO_TEMPORARIA = 9;

    /**
     * processarNotificacao only queries the gateway when the notificationType parameter equals
     * this value; any other type is just marked verified.
     */
    private static final String TYPE_TRANSACTION = "transaction";

    /**
     * Injected through the constructor; used here to check the promo code and to create the order
     * once a payment is approved or pending.
     */
    private final PlaceOrderService placeOrderService;

    /**
     * Optional bean that may be null; it is only handed out through getNotificationInterface.
     */
    @Autowired(required = false)
    NotificationInterface notificationInterface;

    /**
     * Optional bean; processarPagamento checks it for null before sending the purchase email.
     */
    @Autowired(required = false)
    IEmailCompraShop iEmailCompraShop;

    public PagSeguroService(PlaceOrderService placeOrderService) {
        this.placeOrderService = placeOrderService;
    }

    @Override
    public NotificationInterface getNotificationInterface() {
        return notificationInterface;
    }

    /**
     * POSTs an empty body to the sessions endpoint, with email and token in the query string, and
     * cuts the session id out of the XML reply as plain text rather than parsing it. With the
     * default RestTemplate error handler used here, a 4xx or 5xx reply throws a
     * RestClientException instead of reaching the null return.
     */
    @Override
    public String getSessao() {
        ConfiguracaoShop configuracaoShop = ConfiguracaoShopRN.getInstance().buscarConfiguracao();
        String url = (configuracaoShop.isHomologationPayment() ? URL_SANDBOX : URL_PRODUCAO) + "sessions?email=" + configuracaoShop.getEmailPayment() + "&token=" + configuracaoShop.getPayment_publicKey();
        RestTemplate restTemplate = new RestTemplate();
        ResponseEntity<String> response = restTemplate.postForEntity(url, "", String.class);
        if (response.getStatusCode() == HttpStatus.OK) {
            String ret = response.getBody();
            if (ret != null) {
                // Example: the body "<session><id>abc</id></session>" becomes "abc</id></session>"
                // after the text following "<id>", and the replace leaves "abc".
                ret = ret.substring(ret.indexOf("<id>") + 4).replace("</id></session>", "");
            }
            return ret;
        } else {
            return null;
        }
    }


    /**
     * Builds a TransacaoFinanceira for the cart and then takes one of three paths: the shop's own
     * boleto, PIX, or a form POST to the gateway. Whichever path runs must produce a
     * PaymentTransactionDTO whose status decides, at the end, whether an order is placed.
     */
    @Override
    public PaymentTransactionDTO processarPagamento(PagSeguroProcessarPagamentoRequest request) throws UnicoMensagemUsuarioException {
        ConfiguracaoShop configuracaoShop = ConfiguracaoShopRN.getInstance().buscarConfiguracao();

        Sessao sessao = SessaoUtil.getSessao();
        // The extra discount is added onto the cart summary's existing discount only when
        // positive, and it changes the request's cart in place, so placeOrder later sees the
        // combined value.
        if (request.getDesconto().compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal desconto = request.getOrderRequest().getCart().getResumoCarrinhoCompras().getDesconto().add(request.getDesconto());
            request.getOrderRequest().getCart().getResumoCarrinhoCompras().setDesconto(desconto);
        }

        // The customer is loaded by its shop key and checked against the configuration before the
        // cart lookup, which needs the customer's id.
        Entidade cliente = EntidadeRN.getInstance().buscarPorChaveUniplusShop(request.getOrderRequest().getEntidade().getChaveUniplusShop());
        validarTipoPessoa(configuracaoShop, cliente);
        CarrinhoCompras carrinhoCompras = getCarrinhoCompras(request.getOrderRequest().getCart().getChave(), cliente.getId());

        // Runs before any TransacaoFinanceira is built in this method, so anything it throws ends
        // the payment with no record created here.
        placeOrderService.buscarCupom(request.getOrderRequest().getPromoCode(), true);

        // Kept as a separate value because notificarUserAdm receives it at the end, after the
        // record may have been changed.
        BigDecimal valor = BigDecimal.valueOf(request.getTransaction_amount());
        // The record starts as REQUISITADO; the payment-method field is set only inside the
        // gateway branch's switch, so the boleto and PIX branches pass it on without it.
        TransacaoFinanceira transacaoFinanceira = new TransacaoFinanceira();
        transacaoFinanceira.setIdCarrinhoCompras(carrinhoCompras.getId());
        transacaoFinanceira.setValor(valor);
        transacaoFinanceira.setParcelas(request.getInstallmentQuantity());
        transacaoFinanceira.setEntidade(TransacaoFinanceiraEntidade.PAGSEGURO);
        transacaoFinanceira.setCartaoCreditoBin(request.getCartaoCreditoBin());
        transacaoFinanceira.setCartaoCredito4(request.getCartaoCredito4());
        transacaoFinanceira.setDataHora(DataHoraFactory.getDataHora());
        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.REQUISITADO);
        transacaoFinanceira.setIdIntermediadorMarketplace(IntermediadorMarketplaceRN.getInstance().buscarIdIntermediadorUniplusShop(sessao));

        PaymentTransactionDTO result;

        // Own boleto and PIX bypass the gateway form entirely, and the cart is updated right
        // after, whatever status those methods return.
        if (request.getPaymentMethod().equals("boleto") && configuracaoShop.isBoletoProprio()) {
            result = processarBoletoProprio(sessao, transacaoFinanceira, cliente, configuracaoShop, BigDecimal.valueOf(request.getTransaction_amount()));
            atualizarCarrinho(sessao, carrinhoCompras);
        } else if (request.getPaymentMethod().equals("pix") && configuracaoShop.isPix()) {
            result = processarPIX(sessao, configuracaoShop, transacaoFinanceira);
            atualizarCarrinho(sessao, carrinhoCompras);
        } else {
            // The customer's address, city and state are needed for the shipping fields, and for
            // the billing fields too when paying by credit card.
            Cidade cidade = CidadeRN.getInstance().buscarPorId(cliente.getEndereco().getIdCidade());
            Estado estado = EstadoRN.getInstance().buscarPorId(cidade.getIdEstado());

            // Forces '.' as the decimal separator whatever the default locale, so 150.5 is sent as
            // "150.50" even where the locale would write "150,50".
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
            otherSymbols.setDecimalSeparator('.');
            DecimalFormat decimalFormat = new DecimalFormat("0.00", otherSymbols);

            // Unlike the other calls, this one sends email and token in the form body instead of
            // the query string.
            String url = (configuracaoShop.isHomologationPayment() ? URL_SANDBOX : URL_PRODUCAO) + "transactions/";

            MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
            map.add("email", configuracaoShop.getEmailPayment());
            map.add("token", configuracaoShop.getPayment_publicKey());
            map.add("paymentMode", "default");
            map.add("paymentMethod", request.getPaymentMethod());
            map.add("currency", "BRL");
            // The whole purchase goes as one item with id 1 and quantity 1, priced at the full
            // transaction amount.
            map.add("itemId1", "1");
            map.add("itemDescription1", request.getDescription());
            map.add("itemAmount1", decimalFormat.format(request.getTransaction_amount()));
            map.add("itemQuantity1", "1");
            // Only digits are kept; if more than two remain, the second and third are used, so
            // "(011)" gives "011" and then "11", while "11" is kept as it is.
            String areaCode = Util.apenasNumeros(request.getCardHolderAreaCode());
            if (areaCode.length() > 2) {
                areaCode = areaCode.substring(1, 3);
            }
            map.add("senderAreaCode", areaCode);
            map.add("senderPhone", Util.apenasNumeros(request.getCardHolderPhone()));
            map.add("senderEmail", request.getEmail());
            map.add("senderHash", request.getSenderHash());
            map.add("shippingAddressStreet", cliente.getEndereco().getEndereco());
            map.add("shippingAddressNumber", cliente.getEndereco().getNumero());
            map.add("shippingAddressComplement", cliente.getEndereco().getComplemento());
            map.add("shippingAddressDistrict", cliente.getEndereco().getBairro());
            map.add("shippingAddressPostalCode", Util.apenasNumeros(cliente.getEndereco().getCep()));
            map.add("shippingAddressCity", cidade.getNome());
            map.add("shippingAddressState", estado.getCodigo());
            map.add("shippingAddressCountry", "BRA");

            // Adds the fields for each method and sets meioPagamento; a method string matching no
            // case adds nothing more and leaves meioPagamento unset.
            switch (request.getPaymentMethod()) {
                case "eft": {
                    map.add("bankName", request.getBankName());
                    transacaoFinanceira.setMeioPagamento(TransacaoFinanceiraMeioPagamento.CARTAO_DEBITO);
                    break;
                }
                case "creditCard": {
                    transacaoFinanceira.setMeioPagamento(TransacaoFinanceiraMeioPagamento.CARTAO_CREDITO);
                    map.add("senderName", request.getCardHolderName());
                    // The document number is stripped of its mask and sent as senderCPF or
                    // senderCNPJ according to docType, and the same value also goes out as
                    // creditCardHolderCPF.
                    String cpfCnpj = CPFCNPJ.limpaMascaraCpfCnpjAlfaNumerico(request.getDocNumber());
                    if (request.getDocType().equals("CPF")) {
                        map.add("senderCPF", cpfCnpj);
                    } else {
                        map.add("senderCNPJ", cpfCnpj);
                    }

                    map.add("creditCardToken", request.getCreditCardToken());
                    map.add("installmentQuantity", request.getInstallmentQuantity().toString());
                    map.add("installmentValue", decimalFormat.format(request.getInstallmentValue()));
                    // The interest-free installment count is sent only when it is greater than
                    // one.
                    if (request.getNoInterestInstallmentQuantity().intValue() > 1) {
                        map.add("noInterestInstallmentQuantity", request.getNoInterestInstallmentQuantity().toString());
                    }
                    map.add("creditCardHolderName", request.getCardHolderName());
                    map.add("creditCardHolderCPF", cpfCnpj);
                    map.add("creditCardHolderAreaCode", areaCode);
                    map.add("creditCardHolderPhone", Util.apenasNumeros(request.getCardHolderPhone()));
                    // The gateway expects the holder's birth date as day/month/year, for example
                    // "05/03/1990".
                    map.add("creditCardHolderBirthDate", Util.formataDataHora(request.getCreditCardHolderBirthDate(), "dd/MM/yyyy"));
                    map.add("billingAddressStreet", cliente.getEndereco().getEndereco());
                    map.add("billingAddressNumber", cliente.getEndereco().getNumero());
                    map.add("billingAddressComplement", cliente.getEndereco().getComplemento());
                    map.add("billingAddressDistrict", cliente.getEndereco().getBairro());
                    map.add("billingAddressPostalCode", Util.apenasNumeros(cliente.getEndereco().getCep()));
                    map.add("billingAddressCity", cidade.getNome());
                    map.add("billingAddressState", estado.getCodigo());
                    map.add("billingAddressCountry", "BRA");
                    break;
                }
                case "boleto": {

                    // For boleto the sender's name and document come from the order's customer
                    // DTO, not from the cardholder fields; without that DTO the payment stops with
                    // WWW671.
                    EntidadeDTO entidadeDTO = request.getOrderRequest().getEntidade();
                    if (entidadeDTO == null) {
                        throw new UnicoMensagemUsuarioException("WWW671", "Não foi encontrado dados do cliente para pagamento");
                    }
                    map.add("senderName", entidadeDTO.getNome());
                    String cpfCnpf = CPFCNPJ.limpaMascaraCpfCnpjAlfaNumerico(entidadeDTO.getCnpjCpf());
                    if (request.getDocType().equals("CPF")) {
                        map.add("senderCPF", cpfCnpf);
                    } else {
                        map.add("senderCNPJ", cpfCnpf);
                    }
                    transacaoFinanceira.setMeioPagamento(TransacaoFinanceiraMeioPagamento.BOLETO);
                    break;
                }
            }

            // The body is the MultiValueMap above, which RestTemplate encodes as form fields
            // because of this content type.
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

            HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<MultiValueMap<String, String>>(map, headers);

            RestTemplate restTemplate = new RestTemplate();

            // The custom handler stops 4xx and 5xx replies from throwing; it stores the parsed
            // error list, and exchange returns the error response so the non-OK branch below can
            // report the reasons.
            ErrorHandler errorHandler = new ErrorHandler();
            restTemplate.setErrorHandler(errorHandler);

            try {
                // The card administrator set in the configuration provides the wallet and entity
                // ids recorded on the transaction.
                AdministradoraCartao administradoraCartao = AdministradoraCartaoRN.getInstance().buscarPorId(configuracaoShop.getIdAdministradora());
                transacaoFinanceira.setIdAdmCarteiraDigital(administradoraCartao.getId());
                transacaoFinanceira.setIdEntidade(administradoraCartao.getIdEntidade());
                // The request is stored as text exactly as built, for later inspection.
                transacaoFinanceira.setMensagemOriginalEnviada(map.toString());
                // The record is inserted and committed before the HTTP call, so it survives as
                // REQUISITADO even if the call or anything after it fails; the alterar after this
                // try updates the same record.
                TransacaoFinanceiraRN.getInstance().incluir(transacaoFinanceira, sessao);
                ConnectionSql.commitAndContinue();

                ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.POST, entity, String.class);
                String ret = response.getBody();
                transacaoFinanceira.setMensagemOriginalRecebida(ret);
                if (response.getStatusCode() == HttpStatus.OK) {
                    // The gateway's transaction code becomes the local identificador, and
                    // cancelarTransacao and processarNotificacao later use it to find the same
                    // transaction.
                    PagSeguroTransaction transaction = (PagSeguroTransaction) XStreamUtil.toObject(ret, PagSeguroTransaction.class);
                    transacaoFinanceira.setIdentificador(transaction.getCode());
                    result = trataRetorno(request.getPaymentMethod(), transaction, transacaoFinanceira.getIdentificador());
                    transacaoFinanceira.setLink(result.getLink());
                    transacaoFinanceira.setStatus(result.getTransacaoFinanceiraStatus());
                    // The cart is updated and financial entries are generated only for APROVADO or
                    // PENDENTE; a failure while generating them is only logged and does not change
                    // the result returned to the customer.
                    if (result.getTransacaoFinanceiraStatus().equals(TransacaoFinanceiraStatus.APROVADO) || result.getTransacaoFinanceiraStatus().equals(TransacaoFinanceiraStatus.PENDENTE)) {
                        atualizarCarrinho(sessao, carrinhoCompras);
                        try {
                            geraFinanceiroTransacaoFinanceira(sessao, transacaoFinanceira, configuracaoShop);
                        } catch (UnicoException | UnicoMensagemUsuarioException e) {
                            log.error("Não foi possível gravar o financeiro para o pedido. Transacao:" + transaction.getCode(), e);
                        }
                    }
                } else {
                    // The captured gateway errors are joined with commas into the user message and
                    // also stored as the received message, replacing the raw body set above.
                    result = new PaymentTransactionDTO();
                    result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.EXCECAO);
                    result.setMensagem(errorHandler.pagSeguroErrors.getLista().stream().map(PagSeguroError::toString).collect(Collectors.joining(",")));
                    transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.EXCECAO);
                    transacaoFinanceira.setMensagemOriginalRecebida(result.getMensagem());
                }
            } catch (RestClientException | UnicoMensagemUsuarioException ex) {
                log.error("Não foi possível processar o pagamento", ex);
                result = new PaymentTransactionDTO();
                result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.EXCECAO);
                transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.EXCECAO);
                transacaoFinanceira.setMensagemOriginalRecebida(ex.getMessage());
                result.setMensagem("Não foi possível processar o pagamento");
            }
            // Runs after every gateway outcome, success or failure, so the record inserted earlier
            // always ends up with its final status and messages committed.
            TransacaoFinanceiraRN.getInstance().alterar(transacaoFinanceira, sessao);
            ConnectionSql.commitAndContinue();
        }
        // Shared by all three paths: PENDENTE creates the order as AGUARDANDO_PAGAMENTO and
        // APROVADO as AGUARDANDO_FATURAMENTO, while REJEITADO or EXCECAO create no order and send
        // no email.
        if (result.getTransacaoFinanceiraStatus().equals(TransacaoFinanceiraStatus.APROVADO) || result.getTransacaoFinanceiraStatus().equals(TransacaoFinanceiraStatus.PENDENTE)) {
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
     * First asks the gateway for the transaction's current state; if it is already cancelled
     * there, only the local record is updated. Otherwise it posts to "cancels" for a PENDENTE
     * record or to "refunds" for any other status, and on success marks the record CANCELADO or
     * ESTORNADO.
     */
    @Override
    public void cancelarTransacao(TransacaoFinanceira transacaoFinanceira) throws UnicoMensagemUsuarioException {
        ErrorHandler errorHandler = new ErrorHandler();
        try {
            ConfiguracaoShop configuracaoShop = ConfiguracaoShopRN.getInstance().buscarConfiguracao();

            PagSeguroTransaction transaction = buscarTransaction(configuracaoShop, transacaoFinanceira.getIdentificador());

            if (transaction != null && transaction.getStatus() == STATUS_CANCELADA) {
                String msgCancelamento = "na integradora.";
                // The reason reads "pelo PagSeguro." when cancellationSource is INTERNAL, "pelas
                // instituições financeiras." for any other non-empty source, and "na integradora."
                // when the source is missing.
                if (!Util.stringNullOrEmpty(transaction.getCancellationSource())) {
                    msgCancelamento = transaction.getCancellationSource().equalsIgnoreCase("INTERNAL") ? "pelo PagSeguro." : "pelas instituições financeiras.";
                }
                transacaoFinanceira.setMensagemOriginalCancelamento("Transação já cancelada " + msgCancelamento);
                cancelarTransacaoFinanceira(transacaoFinanceira);
                return;
            }

            // Example: a PENDENTE record posts to "transactions/cancels", while an APROVADO one
            // posts to "transactions/refunds".
            String action = transacaoFinanceira.getStatus().equals(TransacaoFinanceiraStatus.PENDENTE) ? "cancels" : "refunds";
            String url = (configuracaoShop.isHomologationPayment() ? URL_SANDBOX : URL_PRODUCAO) + "transactions/" + action + "?email=" + configuracaoShop.getEmailPayment() + "&token=" + configuracaoShop.getPayment_publicKey();

            MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
            // set stores a single value for the key, so exactly one transactionCode is sent.
            map.set("transactionCode", transacaoFinanceira.getIdentificador());

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<MultiValueMap<String, String>>(map, headers);
            RestTemplate restTemplate = new RestTemplate();

            restTemplate.setErrorHandler(errorHandler);

            ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.POST, entity, String.class);
            // When the handler captured gateway errors, a RestClientException is thrown on purpose
            // so the catch below builds the WWW694 message with those reasons; otherwise the
            // generic WWW590 is raised.
            if (response.getStatusCode() != HttpStatus.OK) {
                if (errorHandler.pagSeguroErrors != null) {
                    throw new RestClientException(response.getStatusCode().toString());
                }
                throw new UnicoMensagemUsuarioException("WWW590", "Não foi possível concluir o estorno.");
            }

            // The gateway's reply body becomes the cancellation message, then the local status
            // change is saved.
            String ret = response.getBody();

            transacaoFinanceira.setMensagemOriginalCancelamento(ret);
            cancelarTransacaoFinanceira(transacaoFinanceira);
        } catch (RestClientException e) {
            if (errorHandler.pagSeguroErrors != null) {
                String msg = errorHandler.pagSeguroErrors.getLista().stream().map(PagSeguroError::toString).collect(Collectors.joining(","));
                throw new UnicoMensagemUsuarioException("WWW694", "Não foi possível concluir. Integradora de pagamentos, não permitiu o estorno pelo seguinte motivo. " + msg);
            } else {
                throw new UnicoMensagemUsuarioException("WWW591", "Não foi possível concluir. Integradora de pagamentos, não permitiu o estorno.", e);
            }
        }


    }

    /**
     * The stored notification holds the received parameters as JSON. For transaction notifications
     * it fetches the transaction by notification code, maps its status, inserts or updates the
     * local record, moves or cancels the linked order, and marks the notification VERIFICADO.
     */
    @Override
    public void processarNotificacao(Sessao sessao, WebHookNotificacao notificacao) throws UnicoMensagemUsuarioException {
        validarIntegracao(WebHookTipoIntegracao.PAG_SEGURO, notificacao.getIntegracao());

        // Each parameter can carry several values; getFirst reads only the first one of each key.
        LinkedMultiValueMap<String, String> mapParametros = JSONUtil.getObject(notificacao.getNotificacaoRecebida(), new TypeReference<LinkedMultiValueMap<String, String>>() {
        });
        if (TYPE_TRANSACTION.equals(mapParametros.getFirst("notificationType"))) {
            ConfiguracaoShop configuracaoShop = ConfiguracaoShopRN.getInstance().buscarConfiguracao();

            String code = mapParametros.getFirst("notificationCode");

            String url = (configuracaoShop.isHomologationPayment() ? URL_SANDBOX : URL_PRODUCAO) + "transactions/notifications/" + code + "?email=" + configuracaoShop.getEmailPayment() + "&token=" + configuracaoShop.getPayment_publicKey();
            try {
                HttpHeaders headers = new HttpHeaders();
                headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
                // No custom error handler is set on this RestTemplate, so 4xx and 5xx replies
                // throw RestClientException and end in WWW599 below.
                HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<MultiValueMap<String, String>>(null, headers);
                RestTemplate restTemplate = new RestTemplate();

                ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, entity, String.class);
                if (response.getStatusCode() != HttpStatus.OK) {
                    throw new UnicoMensagemUsuarioException("WWW598", "Não foi possível consultar a notificação.");
                }
                PagSeguroTransaction transaction = (PagSeguroTransaction) XStreamUtil.toObject(response.getBody(), PagSeguroTransaction.class);

                // A notification for a code with no local record creates one as NAO_IDENTIFICADA
                // with the gateway's amount and installments; the switch below overwrites that
                // status, but statusAnterior still keeps it.
                TransacaoFinanceira transacaoFinanceira = TransacaoFinanceiraRN.getInstance().buscarPorIdentificador(transaction.getCode());

                if (transacaoFinanceira == null) {
                    transacaoFinanceira = new TransacaoFinanceira();
                    transacaoFinanceira.setIdentificador(transaction.getCode());
                    transacaoFinanceira.setValor(transaction.getGrossAmount());
                    transacaoFinanceira.setParcelas(transaction.getInstallmentCount());
                    transacaoFinanceira.setEntidade(TransacaoFinanceiraEntidade.PAGSEGURO);
                    transacaoFinanceira.setDataHora(DataHoraFactory.getDataHora());
                    transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.NAO_IDENTIFICADA);
                    transacaoFinanceira.setIdIntermediadorMarketplace(IntermediadorMarketplaceRN.getInstance().buscarIdIntermediadorUniplusShop(sessao));
                    transacaoFinanceira.setMensagemOriginalRecebida(response.getBody());
                }

                TransacaoFinanceiraStatus statusAnterior = transacaoFinanceira.getStatus();
                // Unlike trataRetorno, code 7 maps to CANCELADO here, and code 6 maps to
                // ESTORNADO.
                switch (transaction.getStatus()) {
                    case STATUS_AGUARDANDO_PAGAMENTO:
                    case STATUS_EM_ANALISE:
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.PENDENTE);
                        break;
                    case STATUS_PAGA:
                    case STATUS_DISPONIVEL:
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.APROVADO);
                        break;
                    case STATUS_CANCELADA:
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.CANCELADO);
                        break;
                    case STATUS_DEVOLVIDA:
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.ESTORNADO);
                        break;
                    default:
                        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.EXCECAO);
                        break;
                }

                // A null or zero id means the record was just built above and is inserted;
                // otherwise the existing record is updated.
                if (Util.longNullOuZero(transacaoFinanceira.getId())) {
                    TransacaoFinanceiraRN.getInstance().incluir(transacaoFinanceira, sessao);
                } else {
                    TransacaoFinanceiraRN.getInstance().alterar(transacaoFinanceira, sessao);
                }

                Pedido pedido = PedidoRN.getInstance().buscarPorTransacaoFinanceira(transacaoFinanceira.getId());
                if (pedido != null) {
                    // Only an order still AGUARDANDO_PAGAMENTO moves to AGUARDANDO_FATURAMENTO, so
                    // a repeated approval notification does not change an order already past that
                    // step.
                    if (transacaoFinanceira.getStatus().equals(TransacaoFinanceiraStatus.APROVADO) && StatusDAV.AGUARDANDO_PAGAMENTO.equals(pedido.getStatus())) {
                        pedido.setStatus(StatusDAV.AGUARDANDO_FATURAMENTO);
                        PedidoRN.getInstance().alterar(pedido, sessao);
                    } else if (TransacaoFinanceiraStatus.isCancelado(transacaoFinanceira.getStatus())) {
                        // When isCancelado reports the mapped status as a cancellation, the final
                        // status depends on the status before this notification: PENDENTE gives
                        // CANCELADO, anything else gives ESTORNADO. For example, code 7 on a
                        // record that was APROVADO ends as ESTORNADO, and the order is cancelled
                        // either way.
                        String ret = response.getBody();
                        transacaoFinanceira.setMensagemOriginalCancelamento(ret);
                        if (TransacaoFinanceiraStatus.PENDENTE.equals(statusAnterior)) {
                            transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.CANCELADO);
                        } else {
                            transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.ESTORNADO);
                        }
                        TransacaoFinanceiraRN.getInstance().alterar(transacaoFinanceira, sessao);
                        pedido.setStatus(StatusDAV.CANCELADO);
                        PedidoRN.getInstance().alterar(pedido, sessao);
                    }
                }

                // Reached only when nothing above threw, so a failed notification keeps its
                // previous status and verification time.
                notificacao.setStatus(WebHookStatus.VERIFICADO);
                notificacao.setDataHoraVerificacao(DataHoraFactory.getDataHora());
                WebHookNotificacaoRN.getInstance().alterar(notificacao, sessao);
            } catch (RestClientException | CannotResolveClassException e) {
                throw new UnicoMensagemUsuarioException("WWW599", "Não foi possível consultar a notificação.", e);
            }
        } else {
            // Notifications of any other type are acknowledged without calling the gateway.
            notificacao.setStatus(WebHookStatus.VERIFICADO);
            notificacao.setDataHoraVerificacao(DataHoraFactory.getDataHora());
            WebHookNotificacaoRN.getInstance().alterar(notificacao, sessao);
        }
    }

    /**
     * Turns the gateway's reply to a new transaction into the DTO that processarPagamento returns.
     * The payment link is always copied, but the identifier is set only for the pending and
     * approved cases.
     */
    private PaymentTransactionDTO trataRetorno(String paymentMethod, PagSeguroTransaction transaction, String identificador) {
        PaymentTransactionDTO result = new PaymentTransactionDTO();
        result.setLink(transaction.getPaymentLink());
        switch (transaction.getStatus()) {
            case STATUS_AGUARDANDO_PAGAMENTO:
                //1 Aguardando pagamento
            case STATUS_EM_ANALISE:
                //2 Em análise: o comprador iniciou uma transação, mas até o momento o PagSeguro não recebeu nenhuma informação sobre o pagamento;
                result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.PENDENTE);
                // The message tells the customer the next step: pay the boleto, finish at the bank
                // for "eft", or wait for card processing.
                if (paymentMethod.equals("boleto")) {
                    result.setMensagem("Para finalizar a sua compra pague o boleto");
                } else if (paymentMethod.equals("eft")) {
                    result.setMensagem("Para finalizar a sua compra conclua a transação na página do seu banco");
                } else {
                    result.setMensagem("Estamos processando o pagamento. Não se preocupe assim que possível entraremos em contato");
                }
                result.setIdentificador(identificador);
                break;
            case STATUS_PAGA:
            case STATUS_DISPONIVEL:
                //3 Paga: a transação foi paga pelo comprador e o PagSeguro já recebeu uma confirmação da instituição financeira responsável pelo processamento.
                //Disponível: a transação foi paga e chegou ao final de seu prazo de liberação sem ter sido retornada e sem que haja nenhuma disputa aberta.
                result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.APROVADO);
                result.setMensagem("Pronto, seu pagamento foi aprovado!");
                result.setIdentificador(identificador);
                break;
            // A transaction cancelled on creation becomes REJEITADO, so processarPagamento neither
            // places an order nor generates financial entries for it.
            case STATUS_CANCELADA:
                //7 Cancelada: a transação foi cancelada sem ter sido finalizada.
                result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.REJEITADO);
                result.setMensagem("Não foi possível processar o pagamento");
                break;
            default:
                result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.EXCECAO);
                result.setMensagem("Status não definido");
                break;
        }
        return result;
    }


    /**
     * Any status other than PENDENTE, including APROVADO, is treated as money already taken and
     * becomes ESTORNADO; the change is saved with the current session from SessaoUtil.
     */
    private void cancelarTransacaoFinanceira(TransacaoFinanceira transacaoFinanceira) throws UnicoMensagemUsuarioException {
        if (transacaoFinanceira.getStatus().equals(TransacaoFinanceiraStatus.PENDENTE)) {
            transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.CANCELADO);
        } else {
            transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.ESTORNADO);
        }
        TransacaoFinanceiraRN.getInstance().alterar(transacaoFinanceira, SessaoUtil.getSessao());
    }

    /**
     * GETs the transaction by its code and returns it parsed, or null. With the custom handler, a
     * 4xx or 5xx reply returns normally and gives null. A RestClientException becomes WWW695 only
     * when gateway errors were captured, and otherwise also ends in null, so cancelarTransacao
     * then goes on to the cancel or refund call.
     */
    private PagSeguroTransaction buscarTransaction(ConfiguracaoShop configuracaoShop, String identificador) throws UnicoMensagemUsuarioException {

        PagSeguroTransaction transaction = null;

        String url = (configuracaoShop.isHomologationPayment() ? URL_SANDBOX : URL_PRODUCAO) + "transactions/" + identificador + "?email=" + configuracaoShop.getEmailPayment() + "&token=" + configuracaoShop.getPayment_publicKey();

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<MultiValueMap<String, String>>(null, headers);
        RestTemplate restTemplate = new RestTemplate();

        ErrorHandler errorHandler = new ErrorHandler();
        restTemplate.setErrorHandler(errorHandler);

        try {
            ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, entity, String.class);
            if (response.getStatusCode() == HttpStatus.OK) {
                transaction = (PagSeguroTransaction) XStreamUtil.toObject(response.getBody(), PagSeguroTransaction.class);
            }
        } catch (RestClientException e) {
            if (errorHandler.pagSeguroErrors != null) {
                String msg = errorHandler.pagSeguroErrors.getLista().stream().map(PagSeguroError::toString).collect(Collectors.joining(","));
                throw new UnicoMensagemUsuarioException("WWW695", "Não foi possível concluir. Não foi possível consultar o documento pelo seguinte motivo. " + msg);
            }
        }
        return transaction;
    }

    /**
     * DefaultResponseErrorHandler still decides which replies are errors (4xx and 5xx); this
     * override reads and parses the body instead of throwing, so RestTemplate returns the error
     * response to the caller. pagSeguroErrors stays null unless handleError ran, and each call
     * creates its own instance, so captured errors never leak between requests.
     */
    static class ErrorHandler extends DefaultResponseErrorHandler {

        private PagSeguroErrors pagSeguroErrors;

        public void handleError(ClientHttpResponse response) throws IOException {
            String ret;
            StringBuilder inputStringBuilder = new StringBuilder();
            // nonClosing keeps the try-with-resources from closing the response's underlying
            // stream, which RestTemplate still owns, while the body is read as UTF-8.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(StreamUtils.nonClosing(response.getBody()), StandardCharsets.UTF_8))) {
                // Lines are rejoined with '\n', so the XML reaches XStream with its original line
                // breaks normalized.
                String line = bufferedReader.readLine();
                while (line != null) {
                    inputStringBuilder.append(line);
                    inputStringBuilder.append('\n');
                    line = bufferedReader.readLine();
                }
            }
            ret = inputStringBuilder.toString();
            // The parsed error list is what callers join with commas into user messages through
            // PagSeguroError.toString.
            pagSeguroErrors = (PagSeguroErrors) XStreamUtil.toObject(ret, PagSeguroErrors.class);
        }
    }
}
