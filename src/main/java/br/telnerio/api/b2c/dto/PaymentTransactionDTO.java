/*
 * Mutable result returned by the payment endpoints in PaymentController: the transaction status, a
 * message for the buyer, and slots for an identifier, a link and the generated order id.
 * PaymentInterface.registrarPendente fills only the status and the message, so the other three
 * stay null on the own-boleto and PIX paths.
 */
package br.telnerio.api.b2c.dto;

import br.telnerio.commons.domain.pojo.enuns.TransacaoFinanceiraStatus;

/**
 * O resultado de um pagamento: a situação, a mensagem ao cliente e o pedido gerado.
 */
public class PaymentTransactionDTO {

    private TransacaoFinanceiraStatus transacaoFinanceiraStatus;
    private String mensagem;
    private String identificador;
    private String link;
    /**
     * A Long rather than long, so "no order" is null, not zero.
     */
    private Long pedido;

    public TransacaoFinanceiraStatus getTransacaoFinanceiraStatus() {
        return transacaoFinanceiraStatus;
    }

    public void setTransacaoFinanceiraStatus(TransacaoFinanceiraStatus transacaoFinanceiraStatus) {
        this.transacaoFinanceiraStatus = transacaoFinanceiraStatus;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Long getPedido() {
        return pedido;
    }

    public void setPedido(Long pedido) {
        this.pedido = pedido;
    }
}
