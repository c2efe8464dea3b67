/*
 * Payment transaction that links a cart, amount, instalments and payment method to the party that
 * handled it. It also holds status, identifier, link and the raw messages sent, received and for
 * cancellation. Every field has a setter, but only cart, value, entity, status, entity id and
 * identifier have getters, so the other values can only be written through this class.
 */
package br.telnerio.commons.domain.pojo.b2c;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.TransacaoFinanceiraEntidade;
import br.telnerio.commons.domain.pojo.enuns.TransacaoFinanceiraMeioPagamento;
import br.telnerio.commons.domain.pojo.enuns.TransacaoFinanceiraStatus;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Um pagamento da loja virtual numa integradora (ou sem ela: boleto próprio e PIX).
 */
public class TransacaoFinanceira extends AbstractPojo {

    private Long idCarrinhoCompras;
    private BigDecimal valor;
    /**
     * Integer, so an unset instalment count stays null instead of 0.
     */
    private Integer parcelas;
    /**
     * entidade (an enum) and idEntidade (a Long) are set separately; nothing here keeps them in
     * step.
     */
    private TransacaoFinanceiraEntidade entidade;
    private String cartaoCreditoBin;
    private String cartaoCredito4;
    /**
     * LocalDateTime carries no time zone or offset, so the date and time are kept as given.
     */
    private LocalDateTime dataHora;
    /**
     * Null until setStatus is called.
     */
    private TransacaoFinanceiraStatus status;
    private Long idIntermediadorMarketplace;
    private TransacaoFinanceiraMeioPagamento meioPagamento;
    private Long idAdmCarteiraDigital;
    private Long idEntidade;
    /**
     * Message texts kept as plain strings; nothing in this class parses them.
     */
    private String mensagemOriginalEnviada;
    private String mensagemOriginalRecebida;
    private String identificador;
    private String link;
    private String mensagemOriginalCancelamento;

    public Long getIdCarrinhoCompras() {
        return idCarrinhoCompras;
    }

    public void setIdCarrinhoCompras(Long idCarrinhoCompras) {
        this.idCarrinhoCompras = idCarrinhoCompras;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public void setParcelas(Integer parcelas) {
        this.parcelas = parcelas;
    }

    public TransacaoFinanceiraEntidade getEntidade() {
        return entidade;
    }

    public void setEntidade(TransacaoFinanceiraEntidade entidade) {
        this.entidade = entidade;
    }

    public void setCartaoCreditoBin(String cartaoCreditoBin) {
        this.cartaoCreditoBin = cartaoCreditoBin;
    }

    public void setCartaoCredito4(String cartaoCredito4) {
        this.cartaoCredito4 = cartaoCredito4;
    }

    public void setDataHora(LocalDateTime dataHora) {
        this.dataHora = dataHora;
    }

    public TransacaoFinanceiraStatus getStatus() {
        return status;
    }

    public void setStatus(TransacaoFinanceiraStatus status) {
        this.status = status;
    }

    public void setIdIntermediadorMarketplace(Long idIntermediadorMarketplace) {
        this.idIntermediadorMarketplace = idIntermediadorMarketplace;
    }

    public void setMeioPagamento(TransacaoFinanceiraMeioPagamento meioPagamento) {
        this.meioPagamento = meioPagamento;
    }

    public void setIdAdmCarteiraDigital(Long idAdmCarteiraDigital) {
        this.idAdmCarteiraDigital = idAdmCarteiraDigital;
    }

    public Long getIdEntidade() {
        return idEntidade;
    }

    public void setIdEntidade(Long idEntidade) {
        this.idEntidade = idEntidade;
    }

    public void setMensagemOriginalEnviada(String mensagemOriginalEnviada) {
        this.mensagemOriginalEnviada = mensagemOriginalEnviada;
    }

    public void setMensagemOriginalRecebida(String mensagemOriginalRecebida) {
        this.mensagemOriginalRecebida = mensagemOriginalRecebida;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMensagemOriginalCancelamento(String mensagemOriginalCancelamento) {
        this.mensagemOriginalCancelamento = mensagemOriginalCancelamento;
    }
}
