package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;

/**
 * Um pedido da loja virtual: o DAV com a situação e a transação do pagamento.
 */
public class Pedido extends Dav {

    /**
     * There is no default, so the status is null until set.
     */
    private StatusDAV status;
    /**
     * Only the id of the TransacaoFinanceira is held, not the object, and it has a setter but no
     * getter.
     */
    private Long idTransacaoFinanceira;

    public StatusDAV getStatus() {
        return status;
    }

    public void setStatus(StatusDAV status) {
        this.status = status;
    }

    public void setIdTransacaoFinanceira(Long idTransacaoFinanceira) {
        this.idTransacaoFinanceira = idTransacaoFinanceira;
    }
}
