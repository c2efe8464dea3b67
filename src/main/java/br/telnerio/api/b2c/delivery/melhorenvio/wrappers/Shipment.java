/*
 * This wrapper is read-only, with getters only. Snake_case field names such as custom_price carry
 * into getters like getCustom_price. Both nested classes are static, and Services reuses Company
 * for its carrier.
 */
package br.telnerio.api.b2c.delivery.melhorenvio.wrappers;

import java.math.BigDecimal;
import java.util.List;

/**
 * Um serviço cotado no Melhor Envio (ou o escolhido, no carrinho): transportadora, preço, prazo
 * e volumes; error quando o serviço não atende a cotação.
 */
public class Shipment {

    private Long id;
    private String name;
    private String error;
    private BigDecimal custom_price;
    private Company company;
    private DeliveryRange custom_delivery_range;
    /**
     * Each Package in this list is one volume with its weight and dimensions.
     */
    private List<Package> packages;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getError() {
        return error;
    }

    public BigDecimal getCustom_price() {
        return custom_price;
    }

    public Company getCompany() {
        return company;
    }

    public DeliveryRange getCustom_delivery_range() {
        return custom_delivery_range;
    }

    public List<Package> getPackages() {
        return packages;
    }

    /**
     * Holds the carrier's id, name and picture; Services points to this same class.
     */
    public static class Company {

        private Long id;
        private String name;
        private String picture;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }
    }

    public static class DeliveryRange {

        /**
         * Both bounds are ints and default to 0 when never set.
         */
        private int min;
        private int max;

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }
}
