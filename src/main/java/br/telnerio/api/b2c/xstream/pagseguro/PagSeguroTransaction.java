/*
 * Transaction parsed from XML through XStream, with fields named after the provider's elements; it
 * has getters only.
 */
package br.telnerio.api.b2c.xstream.pagseguro;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigDecimal;

/**
 * Uma transação do PagSeguro, como o XML dele a descreve.
 */
@XStreamAlias("transaction")
public class PagSeguroTransaction {

    private String code;
    /**
     * Primitive int, so a missing element leaves 0, while wrapper fields such as installmentCount
     * stay null.
     */
    private int status;
    /**
     * BigDecimal keeps the gross amount exact.
     */
    private BigDecimal grossAmount;
    private Integer installmentCount;
    private String paymentLink;
    private String cancellationSource;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public BigDecimal getGrossAmount() {
        return grossAmount;
    }

    public Integer getInstallmentCount() {
        return installmentCount;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public String getCancellationSource() {
        return cancellationSource;
    }
}
