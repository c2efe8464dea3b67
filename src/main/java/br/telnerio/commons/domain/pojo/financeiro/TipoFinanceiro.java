package br.telnerio.commons.domain.pojo.financeiro;

/**
 * Documento a receber ou a pagar; o id é o da coluna financeirodado.tipo.
 */
public enum TipoFinanceiro {
    RECEBER(1),
    PAGAR(2);

    private final Integer id;

    TipoFinanceiro(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
