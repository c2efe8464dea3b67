package br.telnerio.commons.domain.pojo.enuns;

/**
 * Pessoa física ou jurídica: o documento (CPF, CNPJ) e a letra (F, J).
 */
public enum TipoPessoa {
    FISICA("CPF", "F"),
    JURIDICA("CNPJ", "J");

    private final String label;
    /**
     * Lookups by letter must use tipoString, because name() gives FISICA or JURIDICA instead.
     */
    private final String tipoString;

    TipoPessoa(String label, String tipoString) {
        this.label = label;
        this.tipoString = tipoString;
    }

    public String getLabel() {
        return label;
    }

    public String getTipoString() {
        return tipoString;
    }
}
