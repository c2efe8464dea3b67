package br.telnerio.commons.domain.pojo.enuns;

/**
 * Situação do comprovante de entrega de uma NF-e junto à SEFAZ.
 */
public enum StatusComprovanteEntrega {
    /**
     * The starting state: NotaFiscalComprovanteEntrega initializes its status with PENDENTE.
     */
    PENDENTE("Pendente"),
    REGISTRADO("Registrado"),
    REJEITADO("Rejeitado"),
    CANCELADO("Cancelado");

    private final String descricao;

    StatusComprovanteEntrega(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
