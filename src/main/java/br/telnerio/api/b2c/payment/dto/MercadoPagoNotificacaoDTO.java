/*
 * JSON body of a provider notification that keeps only type and data.id, ignoring other fields at
 * both levels.
 */
package br.telnerio.api.b2c.payment.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Uma notificação do Mercado Pago; um tipo desconhecido fica nulo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MercadoPagoNotificacaoDTO {

    public enum Type {
        payment
    }

    /**
     * Any type text other than "payment" reads as null instead of failing; the constant must match
     * the JSON spelling exactly.
     */
    @JsonFormat(with = JsonFormat.Feature.READ_UNKNOWN_ENUM_VALUES_AS_NULL)
    private Type type;
    private Data data;

    public Type getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {

        private String id;

        public String getId() {
            return id;
        }
    }
}
