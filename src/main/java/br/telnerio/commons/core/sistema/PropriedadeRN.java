package br.telnerio.commons.core.sistema;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Filial;

/**
 * Propriedades numeradas por filial (tabela propriedade).
 */
public class PropriedadeRN {

    private static final PropriedadeRN INSTANCE = new PropriedadeRN();

    public static PropriedadeRN getInstance() {
        return INSTANCE;
    }

    /**
     * Ligada quando o valor da propriedade na filial é 1 ou true; sem linha, desligada.
     */
    public boolean getPropriedadeBoolean(Filial filial, int numero) {
        String valor = getValor(filial, numero);
        // Only an exact "1", or "true" in any case, turns it on. " 1" with spaces, "0" and a
        // missing row all give false.
        return "1".equals(valor) || Boolean.parseBoolean(valor);
    }

    /**
     * O valor inteiro da propriedade na filial; sem linha, 0.
     */
    public int getPropriedadeInt(Filial filial, int numero) {
        String valor = getValor(filial, numero);
        // The value is trimmed before parsing, so " 12 " gives 12. An empty or non-numeric value
        // throws NumberFormatException.
        return valor != null ? Integer.parseInt(valor.trim()) : 0;
    }

    private String getValor(Filial filial, int numero) {
        // filial must not be null, since its id goes into the query.
        try (Sql sql = new Sql("SELECT valor FROM propriedade WHERE numero = ? AND idfilial = ?", numero, filial.getId())) {
            sql.executaQuery();
            return sql.next() ? sql.getString("valor") : null;
        }
    }
}
