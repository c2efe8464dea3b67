package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;

/**
 * Intermediadores das vendas em marketplace.
 */
public class IntermediadorMarketplaceRN {

    private static final IntermediadorMarketplaceRN INSTANCE = new IntermediadorMarketplaceRN();

    public static IntermediadorMarketplaceRN getInstance() {
        return INSTANCE;
    }

    /**
     * O intermediador marcado como o da loja virtual, ou null.
     */
    public Long buscarIdIntermediadorUniplusShop(Sessao sessao) {
        // The true binds the uniplusshop flag. If several rows are flagged, no ORDER BY decides
        // which one comes first.
        try (Sql sql = new Sql("SELECT id FROM intermediadormarketplace WHERE uniplusshop = ?", true)) {
            sql.executaQuery();
            // Try-with-resources closes the Sql even on this return.
            return sql.next() ? sql.getLong("id") : null;
        }
    }
}
