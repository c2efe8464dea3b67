/*
 * Reads the store configuration row and never hands back null.
 */
package br.telnerio.commons.domain.regranegocio.b2c;

import br.telnerio.commons.domain.pojo.b2c.ConfiguracaoShop;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class ConfiguracaoShopRN extends AbstractRegraNegocio<ConfiguracaoShop> {

    private static final ConfiguracaoShopRN INSTANCE = new ConfiguracaoShopRN();

    private ConfiguracaoShopRN() {
        super(ConfiguracaoShop.class);
    }

    public static ConfiguracaoShopRN getInstance() {
        return INSTANCE;
    }

    /**
     * A configuração da loja, lida a cada chamada; sem linha, uma configuração vazia.
     */
    public ConfiguracaoShop buscarConfiguracao() {
        // The select has no conditions, so any stored row may come back.
        ConfiguracaoShop configuracao = buscar(newSelect());
        // The empty configuration is only built, not saved, so each call without a row makes a
        // fresh one.
        return configuracao != null ? configuracao : new ConfiguracaoShop();
    }
}
