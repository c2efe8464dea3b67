package unipaf.dto.pdv.replicacao;

import br.telnerio.commons.domain.pojo.Operacao;

/**
 * Uma operação do PDV a replicar no servidor.
 */
public class OperacaoRequest {

    /**
     * Final, so the request always carries the operation it was built with.
     */
    private final Operacao operacao;

    public OperacaoRequest(Operacao operacao) {
        this.operacao = operacao;
    }

    public Operacao getOperacao() {
        return operacao;
    }
}
