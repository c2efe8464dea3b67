package br.telnerio.commons.domain.pojo.enuns;

/**
 * Máscaras de campos de texto; '#' é um dígito, o resto é fixo.
 */
public enum TipoMascara {
    /**
     * Each '#' takes one digit: TELEFONE holds 10 digits and TELEFONE_9_DIGITOS holds 11.
     */
    TELEFONE(1, "(##) ####-####"),
    TELEFONE_9_DIGITOS(2, "(##) #####-####");

    private final int id;
    private final String mascara;

    TipoMascara(int id, String mascara) {
        this.id = id;
        this.mascara = mascara;
    }

    public int getId() {
        return id;
    }

    public String getMascara() {
        return mascara;
    }
}
