package unichef.unipluspos;

import java.math.BigDecimal;

/**
 * Uma mesa ou comanda aberta: o número, o total dos itens e se está travada.
 */
public class ContaMesaStatusPos {

    private final Long numero;
    private final BigDecimal total;
    private final boolean travada;

    /**
     * All fields are final. The total is taken as given and is not recomputed from any items here.
     */
    public ContaMesaStatusPos(Long numero, BigDecimal total, boolean travada) {
        this.numero = numero;
        this.total = total;
        this.travada = travada;
    }

    public Long getNumero() {
        return numero;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public boolean isTravada() {
        return travada;
    }
}
