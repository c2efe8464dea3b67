package br.telnerio.commons.domain.pojo.producao;

import java.math.BigDecimal;

/**
 * Uma linha de um widget de produção: o que ela agrupa (situação ou ordem), quantas ordens, e as
 * quantidades planejada, produzida e restante.
 */
public class ProducaoWidgetWrapper {

    private final String descricao;
    private final long quantidadeOrdens;
    private final BigDecimal quantidadePlanejada;
    private final BigDecimal quantidadeProduzida;

    public ProducaoWidgetWrapper(String descricao, long quantidadeOrdens, BigDecimal quantidadePlanejada, BigDecimal quantidadeProduzida) {
        this.descricao = descricao;
        this.quantidadeOrdens = quantidadeOrdens;
        this.quantidadePlanejada = quantidadePlanejada;
        this.quantidadeProduzida = quantidadeProduzida;
    }

    public String getDescricao() {
        return descricao;
    }

    public long getQuantidadeOrdens() {
        return quantidadeOrdens;
    }

    public BigDecimal getQuantidadePlanejada() {
        return quantidadePlanejada;
    }

    public BigDecimal getQuantidadeProduzida() {
        return quantidadeProduzida;
    }

    /**
     * Planned minus produced, computed on each call. It is negative when production exceeds the
     * plan, e.g. 100 - 120 = -20. Throws NullPointerException if either quantity is null.
     */
    public BigDecimal getQuantidadeRestante() {
        return quantidadePlanejada.subtract(quantidadeProduzida);
    }
}
