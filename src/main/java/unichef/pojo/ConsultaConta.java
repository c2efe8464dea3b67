/*
 * Copies an account's number, type, status and dates into a read-only snapshot at construction, so
 * later changes to the account do not show in it.
 */
package unichef.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;

import java.time.LocalDateTime;

public class ConsultaConta {

    private final Long numero;
    private final TipoPedidoUnichef tipo;
    private final String status;
    private final LocalDateTime dataAbertura;
    private final LocalDateTime dataFechamento;

    /**
     * getTipoPedido decodes the stored type name, so this constructor throws if the account has no
     * type set.
     */
    public ConsultaConta(ContaCliente conta) {
        this.numero = conta.getNumeroConta();
        this.tipo = conta.getTipoPedido();
        this.status = conta.getStatus();
        this.dataAbertura = conta.getDataAbertura();
        this.dataFechamento = conta.getDataFechamento();
    }

    public Long getNumero() {
        return numero;
    }

    public TipoPedidoUnichef getTipo() {
        return tipo;
    }

    public String getStatus() {
        return status;
    }

    public LocalDateTime getDataAbertura() {
        return dataAbertura;
    }

    public LocalDateTime getDataFechamento() {
        return dataFechamento;
    }
}
