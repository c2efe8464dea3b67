package unichef.pojo;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/**
 * Ordem de produção da cozinha: os itens de uma conta confirmados juntos apontam para ela.
 */
public class OrdemProducao extends AbstractPojo {

    private Long idContaCliente;
    private Long idFilial;

    public void setIdContaCliente(Long idContaCliente) {
        this.idContaCliente = idContaCliente;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    /**
     * There is no setter here, so status stays null on an instance built in code.
     */
    private String status;

    public Long getIdContaCliente() {
        return idContaCliente;
    }

    public String getStatus() {
        return status;
    }
}
