/*
 * Holds the weight and dimensions of one volume; Shipment keeps a list of them, and this class has
 * only getters.
 */
package br.telnerio.api.b2c.delivery.melhorenvio.wrappers;

import java.math.BigDecimal;

public class Package {

    private BigDecimal weight;
    private Dimensions dimensions;

    public BigDecimal getWeight() {
        return weight;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }

    /**
     * A static nested class, so a Dimensions exists apart from any Package; height, width and
     * length are BigDecimal and stay null until set.
     */
    public static class Dimensions {

        private BigDecimal height;
        private BigDecimal width;
        private BigDecimal length;

        public BigDecimal getHeight() {
            return height;
        }

        public BigDecimal getWidth() {
            return width;
        }

        public BigDecimal getLength() {
            return length;
        }
    }
}
