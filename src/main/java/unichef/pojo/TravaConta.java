/*
 * Lock on an account within a branch, identified by account number, order type and branch, and
 * recording the station type and station that hold it. Unlike ContaCliente, the order type here is
 * a plain string, with no enum conversion.
 */
package unichef.pojo;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/**
 * Trava de uma conta numa filial: a estação que a está alterando.
 */
public class TravaConta extends AbstractPojo {

    private Long numeroConta;
    private String tipoPedido;
    private Long idFilial;
    private String tipoEstacao;
    private String estacao;

    public void setNumeroConta(Long numeroConta) {
        this.numeroConta = numeroConta;
    }

    public void setTipoPedido(String tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public String getTipoEstacao() {
        return tipoEstacao;
    }

    public void setTipoEstacao(String tipoEstacao) {
        this.tipoEstacao = tipoEstacao;
    }

    public String getEstacao() {
        return estacao;
    }

    public void setEstacao(String estacao) {
        this.estacao = estacao;
    }
}
