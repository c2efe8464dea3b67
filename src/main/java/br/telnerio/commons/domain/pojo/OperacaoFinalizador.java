package br.telnerio.commons.domain.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;

/**
 * Pagamento de uma operação do PDV: o finalizador (DINHEIRO, CARTAO...) e o valor.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class OperacaoFinalizador extends AbstractPojo {

    /**
     * Jackson reads and writes these fields directly, so no getters are needed. Renaming a field
     * changes its JSON name.
     */
    private Long idOperacao;
    private String finalizador;
    private BigDecimal valor;

    public void setIdOperacao(Long idOperacao) {
        this.idOperacao = idOperacao;
    }
}
