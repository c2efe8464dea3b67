/*
 * Contract that each payment provider service implements, plus default steps the implementations
 * share around a purchase. The defaults cover several checks and steps: they validate the buyer's
 * person type against the document, load an open cart by key and close it after payment. For the
 * own-boleto and PIX paths they store a PENDENTE transaction through registrarPendente, which then
 * creates a receivable title for it. Notifications reach processarNotificacao from
 * WebHookNotificacaoJob, and validarIntegracao lets an implementation reject one meant for the
 * other provider.
 */
package br.telnerio.api.b2c.payment;

import br.telnerio.api.b2c.dto.PaymentTransactionDTO;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.CPFCNPJ;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.FinanceiroDado;
import br.telnerio.commons.domain.pojo.b2c.CarrinhoCompras;
import br.telnerio.commons.domain.pojo.b2c.ConfiguracaoShop;
import br.telnerio.commons.domain.pojo.b2c.TransacaoFinanceira;
import br.telnerio.commons.domain.pojo.b2c.WebHookNotificacao;
import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;
import br.telnerio.commons.domain.pojo.enuns.TransacaoFinanceiraMeioPagamento;
import br.telnerio.commons.domain.pojo.enuns.TransacaoFinanceiraStatus;
import br.telnerio.commons.domain.pojo.enuns.b2c.WebHookTipoIntegracao;
import br.telnerio.commons.domain.pojo.financeiro.TipoFinanceiro;
import br.telnerio.commons.domain.regranegocio.b2c.CarrinhoComprasRN;
import br.telnerio.commons.domain.regranegocio.b2c.TransacaoFinanceiraRN;
import br.telnerio.commons.modulo.financeiro.regranegocio.FinanceiroDadoRN;
import br.telnerio.core.base.NotificationInterface;

import java.math.BigDecimal;

/**
 * Uma integradora de pagamentos da loja virtual, com o que é comum a todas: o cliente, o carrinho,
 * o boleto próprio e o PIX (sem integradora) e o título a receber.
 */
public interface PaymentInterface<T> {

    /**
     * May be null; notificarUserAdm then sends nothing.
     */
    NotificationInterface getNotificationInterface();

    String getSessao();

    PaymentTransactionDTO processarPagamento(T request) throws UnicoMensagemUsuarioException;

    /**
     * Called by PaymentController.cancelar on the implementation that matches the transaction's
     * entity.
     */
    void cancelarTransacao(TransacaoFinanceira transacaoFinanceira) throws UnicoMensagemUsuarioException;

    /**
     * Called by WebHookNotificacaoJob once for each unverified notification, with the job's
     * session.
     */
    void processarNotificacao(Sessao sessao, WebHookNotificacao notificacao) throws UnicoMensagemUsuarioException;

    /**
     * O cliente precisa existir e ter o tipo de pessoa do seu documento (CPF: física; CNPJ: jurídica).
     */
    default void validarTipoPessoa(ConfiguracaoShop configuracaoShop, Entidade cliente) throws UnicoMensagemUsuarioException {
        if (cliente == null) {
            throw new UnicoMensagemUsuarioException("WWW701", "Cliente não encontrado.");
        }
        // Only FISICA counts as a natural person, so the check passes when that agrees with isCPF
        // on the document. For example, FISICA with a CNPJ gives true != false and throws, and
        // JURIDICA with a CPF gives false != true and throws. A null type throws before isCPF is
        // consulted.
        if (cliente.getTipoPessoa() == null || (cliente.getTipoPessoa() == TipoPessoa.FISICA) != CPFCNPJ.isCPF(cliente.getCnpjCpf())) {
            throw new UnicoMensagemUsuarioException("WWW702", "O tipo de pessoa do cliente não confere com o CPF/CNPJ.");
        }
    }

    /**
     * O carrinho aberto do cliente com a chave.
     */
    default CarrinhoCompras getCarrinhoCompras(String chave, Long idCliente) throws UnicoMensagemUsuarioException {
        CarrinhoCompras carrinhoCompras = CarrinhoComprasRN.getInstance().buscarPorChave(chave, idCliente);
        if (carrinhoCompras == null) {
            throw new UnicoMensagemUsuarioException("WWW703", "Carrinho de compras não encontrado.");
        }
        // Once atualizarCarrinho has closed a cart, any further payment with its key stops here
        // with WWW704.
        if (carrinhoCompras.isFechado()) {
            throw new UnicoMensagemUsuarioException("WWW704", "Carrinho de compras já finalizado.");
        }
        return carrinhoCompras;
    }

    default void atualizarCarrinho(Sessao sessao, CarrinhoCompras carrinhoCompras) throws UnicoMensagemUsuarioException {
        // The flag is set before alterar so that the persisted row is the closed one.
        carrinhoCompras.setFechado(true);
        CarrinhoComprasRN.getInstance().alterar(carrinhoCompras, sessao);
    }

    /**
     * O boleto emitido pela loja, sem integradora: a cobrança é do cliente.
     */
    default PaymentTransactionDTO processarBoletoProprio(Sessao sessao, TransacaoFinanceira transacaoFinanceira, Entidade cliente, ConfiguracaoShop configuracaoShop,
            BigDecimal valor) throws UnicoMensagemUsuarioException {
        // The amount comes from the caller, not from the transaction, and is written before
        // registrarPendente so the receivable title uses it.
        transacaoFinanceira.setValor(valor);
        transacaoFinanceira.setIdEntidade(cliente.getId());
        return registrarPendente(sessao, configuracaoShop, transacaoFinanceira, TransacaoFinanceiraMeioPagamento.BOLETO, "Para finalizar a sua compra pague o boleto");
    }

    /**
     * O PIX pago direto à loja, sem integradora: a cobrança é do cliente do carrinho.
     */
    default PaymentTransactionDTO processarPIX(Sessao sessao, ConfiguracaoShop configuracaoShop, TransacaoFinanceira transacaoFinanceira) throws UnicoMensagemUsuarioException {
        // The transaction must already carry idCarrinhoCompras and its valor; the payer becomes
        // that cart's client.
        transacaoFinanceira.setIdEntidade(CarrinhoComprasRN.getInstance().buscarPorId(transacaoFinanceira.getIdCarrinhoCompras()).getIdCliente());
        return registrarPendente(sessao, configuracaoShop, transacaoFinanceira, TransacaoFinanceiraMeioPagamento.PIX, "Para finalizar a sua compra pague o PIX");
    }

    /**
     * Private interface helper shared by the two no-provider paths. The order matters: the title's
     * document is the transaction id, so the transaction is included first.
     */
    private PaymentTransactionDTO registrarPendente(Sessao sessao, ConfiguracaoShop configuracaoShop, TransacaoFinanceira transacaoFinanceira,
            TransacaoFinanceiraMeioPagamento meioPagamento, String mensagem) throws UnicoMensagemUsuarioException {
        transacaoFinanceira.setMeioPagamento(meioPagamento);
        transacaoFinanceira.setStatus(TransacaoFinanceiraStatus.PENDENTE);
        TransacaoFinanceiraRN.getInstance().incluir(transacaoFinanceira, sessao);
        geraFinanceiroTransacaoFinanceira(sessao, transacaoFinanceira, configuracaoShop);
        PaymentTransactionDTO result = new PaymentTransactionDTO();
        result.setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus.PENDENTE);
        result.setMensagem(mensagem);
        return result;
    }

    /**
     * O título a receber da transação, da entidade que paga (o cliente ou a administradora), vencendo
     * na emissão; o documento é o id da transação.
     */
    default void geraFinanceiroTransacaoFinanceira(Sessao sessao, TransacaoFinanceira transacaoFinanceira, ConfiguracaoShop configuracaoShop) throws UnicoMensagemUsuarioException {
        // For a transaction with id 42 and valor 150.00, this creates a RECEBER title of 150.00
        // with document "42", payable by the transaction's idEntidade.
        FinanceiroDado financeiroDado = new FinanceiroDado(transacaoFinanceira.getIdEntidade(), TipoFinanceiro.RECEBER.getId(), DataHoraFactory.getData(),
                DataHoraFactory.getData(), transacaoFinanceira.getValor(), String.valueOf(transacaoFinanceira.getId()));
        FinanceiroDadoRN.getInstance().incluir(financeiroDado, sessao);
    }

    default void notificarUserAdm(BigDecimal valor) {
        if (getNotificationInterface() != null) {
            // The amount is joined through BigDecimal.toString, so 150.00 reads "Compra de R$
            // 150.00 recebida." with a dot, not a comma.
            getNotificationInterface().notificarUserAdm("Nova compra na loja virtual", "Compra de R$ " + valor + " recebida.");
        }
    }

    default void validarIntegracao(WebHookTipoIntegracao esperada, WebHookTipoIntegracao integracao) throws UnicoMensagemUsuarioException {
        // Enum identity comparison. A null integracao against a non-null expectation also throws,
        // with "null" in the message.
        if (esperada != integracao) {
            throw new UnicoMensagemUsuarioException("WWW705", "Notificação de outra integração: " + integracao + ".");
        }
    }
}
