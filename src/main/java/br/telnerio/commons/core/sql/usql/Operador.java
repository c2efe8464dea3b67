package br.telnerio.commons.core.sql.usql;

/**
 * Operadores de comparação, com o sufixo que os identifica num filtro da API (campo.sufixo=valor).
 */
public enum Operador {
    IGUAL("eq"),
    DIFERENTE("ne"),
    MAIOR("gt"),
    MAIOR_IGUAL("ge"),
    MENOR("lt"),
    MENOR_IGUAL("le"),
    CONTEM("like"),
    CONTIDO_EM("in");

    private final String sufixo;

    Operador(String sufixo) {
        this.sufixo = sufixo;
    }

    /**
     * Matching ignores case. An unknown or null suffix gives null, so callers must check the
     * result.
     */
    public static Operador getPorSufixo(String sufixo) {
        for (Operador operador : values()) {
            if (operador.sufixo.equalsIgnoreCase(sufixo)) {
                return operador;
            }
        }
        return null;
    }
}
