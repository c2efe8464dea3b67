package br.telnerio.api.b2c.request;

/**
 * Um pagamento pelo Mercado Pago: cartão (com o token do cartão), boleto, lotérica ou PIX.
 */
public class MercadoPagoProcessarPagamentoRequest extends ProcessarPagamentoRequest {

    /**
     * Float, not BigDecimal, so the amount carries binary rounding. The underscored names mirror
     * the JSON keys.
     */
    private Float transaction_amount;
    private Integer installments;
    private String payment_method_id;
    private String payment_type;
    private String token;

    public Float getTransaction_amount() {
        return transaction_amount;
    }

    public Integer getInstallments() {
        return installments;
    }

    public String getPayment_method_id() {
        return payment_method_id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getToken() {
        return token;
    }
}
