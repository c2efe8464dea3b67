/*
 * Payment request body for the /pag-seguro/pagamento route. It carries that provider's form fields
 * on top of the common order, discount and card digits of ProcessarPagamentoRequest. It exposes
 * getters only, and nothing in it checks which fields a given paymentMethod needs, so any of them
 * may arrive null.
 */
package br.telnerio.api.b2c.request;

import java.time.LocalDate;

/**
 * Um pagamento pelo PagSeguro: creditCard (com o token do cartão), boleto, eft (débito) ou PIX.
 */
public class PagSeguroProcessarPagamentoRequest extends ProcessarPagamentoRequest {

    /**
     * Double here, whereas MercadoPagoProcessarPagamentoRequest uses Float and the inherited
     * discount is BigDecimal; the snake_case name matches its JSON key.
     */
    private Double transaction_amount;
    private Integer installmentQuantity;
    private String paymentMethod;
    private String cardHolderAreaCode;
    private String cardHolderPhone;
    private String senderHash;
    private String bankName;
    private String cardHolderName;
    private String docNumber;
    private String docType;
    private String creditCardToken;
    /**
     * installmentValue and noInterestInstallmentQuantity are wrapper types, so an absent value
     * stays null rather than zero.
     */
    private Double installmentValue;
    private Integer noInterestInstallmentQuantity;
    private LocalDate creditCardHolderBirthDate;

    public Double getTransaction_amount() {
        return transaction_amount;
    }

    public Integer getInstallmentQuantity() {
        return installmentQuantity;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getCardHolderAreaCode() {
        return cardHolderAreaCode;
    }

    public String getCardHolderPhone() {
        return cardHolderPhone;
    }

    public String getSenderHash() {
        return senderHash;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public String getDocType() {
        return docType;
    }

    public String getCreditCardToken() {
        return creditCardToken;
    }

    public Double getInstallmentValue() {
        return installmentValue;
    }

    public Integer getNoInterestInstallmentQuantity() {
        return noInterestInstallmentQuantity;
    }

    public LocalDate getCreditCardHolderBirthDate() {
        return creditCardHolderBirthDate;
    }
}
