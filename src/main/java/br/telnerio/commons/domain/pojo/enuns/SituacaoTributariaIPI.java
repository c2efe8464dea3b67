package br.telnerio.commons.domain.pojo.enuns;

/**
 * CST do IPI de um item; as constantes entram quando o cálculo de impostos, hoje um stand-in,
 * as usar.
 */
public enum SituacaoTributariaIPI {
    /**
     * With no constants no instance exists, so values() is empty and getId is unreachable.
     */
    ;

    private String id;

    public String getId() {
        return id;
    }
}
