/*
 * REST endpoints under /b2c/payment that hand each request to one of two PaymentInterface
 * implementations, MercadoPagoService or PagSeguroService. The session and payment routes delegate
 * per provider. Cancellation instead loads the stored TransacaoFinanceira and picks the service
 * from the entity recorded on it. Each endpoint runs under @DBTransaction.
 */
package br.telnerio.api.b2c.payment;

import br.telnerio.api.b2c.dto.PaymentTransactionDTO;
import br.telnerio.api.b2c.payment.service.MercadoPagoService;
import br.telnerio.api.b2c.payment.service.PagSeguroService;
import br.telnerio.api.b2c.request.MercadoPagoProcessarPagamentoRequest;
import br.telnerio.api.b2c.request.PagSeguroProcessarPagamentoRequest;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.b2c.TransacaoFinanceira;
import br.telnerio.commons.domain.pojo.enuns.TransacaoFinanceiraEntidade;
import br.telnerio.commons.domain.regranegocio.b2c.TransacaoFinanceiraRN;
import br.telnerio.core.aop.DBTransaction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Pagamentos da loja virtual pelas integradoras. Numa transação só, que os serviços confirmam no
 * meio (a transação financeira fica gravada antes da chamada à integradora).
 */
@RestController
@RequestMapping("/b2c/payment")
public class PaymentController {

    @Autowired
    private MercadoPagoService mercadoPagoService;

    @Autowired
    private PagSeguroService pagSeguroService;

    /**
     * Returns the service's session text unchanged as the response body.
     */
    @GetMapping("/mercado-pago/sessao")
    @DBTransaction
    public String sessaoMercadoPago() {
        return mercadoPagoService.getSessao();
    }

    @GetMapping("/pag-seguro/sessao")
    @DBTransaction
    public String sessaoPagSeguro() {
        return pagSeguroService.getSessao();
    }

    /**
     * The request type fixes the generic T of each service's processarPagamento, so the two
     * payment routes cannot take each other's body.
     */
    @PostMapping("/mercado-pago/pagamento")
    @DBTransaction
    public PaymentTransactionDTO pagamentoMercadoPago(@RequestBody MercadoPagoProcessarPagamentoRequest request) throws UnicoMensagemUsuarioException {
        return mercadoPagoService.processarPagamento(request);
    }

    @PostMapping("/pag-seguro/pagamento")
    @DBTransaction
    public PaymentTransactionDTO pagamentoPagSeguro(@RequestBody PagSeguroProcessarPagamentoRequest request) throws UnicoMensagemUsuarioException {
        return pagSeguroService.processarPagamento(request);
    }

    /**
     * Cancela (ou estorna) a transação na integradora dela.
     */
    @PostMapping("/transacao/{id}/cancelar")
    @DBTransaction
    public void cancelar(@PathVariable Long id) throws UnicoMensagemUsuarioException {
        // A missing transaction is reported as WWW706 before any provider is called.
        TransacaoFinanceira transacaoFinanceira = TransacaoFinanceiraRN.getInstance().buscarPorId(id);
        if (transacaoFinanceira == null) {
            throw new UnicoMensagemUsuarioException("WWW706", "Transação financeira não encontrada.");
        }
        // Only the PAGSEGURO entity routes to pagSeguroService; every other value, null included,
        // goes to mercadoPagoService. The wildcard type lets either implementation sit in one
        // variable, since cancelarTransacao takes no request of type T.
        PaymentInterface<?> servico = transacaoFinanceira.getEntidade() == TransacaoFinanceiraEntidade.PAGSEGURO ? pagSeguroService : mercadoPagoService;
        servico.cancelarTransacao(transacaoFinanceira);
    }
}
