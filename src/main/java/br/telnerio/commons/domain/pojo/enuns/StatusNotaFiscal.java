package br.telnerio.commons.domain.pojo.enuns;

/**
 * Situação da nota fiscal, pelo código da coluna status.
 */
public enum StatusNotaFiscal {
    /**
     * NotaFiscal stores these ids and maps them back through EnumUtils.getPorId.
     */
    EM_DIGITACAO(0),
    NFE_AUTORIZADA(1);

    private final int id;

    StatusNotaFiscal(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
