/*
 * Loads a module's configuration row together with its feature rows. The row is found by the
 * Modulo constant's name, and then the features whose idConfiguradorModulo equals that row's id
 * are attached to it, in id order.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.domain.pojo.configurador.ConfiguradorModulo;
import br.telnerio.commons.domain.pojo.configurador.ConfiguradorModuloFuncionalidade;

public class ConfiguradorModuloCommonRN extends AbstractRegraNegocio<ConfiguradorModulo> {

    private static final ConfiguradorModuloCommonRN INSTANCE = new ConfiguradorModuloCommonRN();

    /**
     * Declared as an anonymous subclass so the features get the generic CRUD over their own
     * class-named table.
     */
    private static final AbstractRegraNegocio<ConfiguradorModuloFuncionalidade> FUNCIONALIDADES =
            new AbstractRegraNegocio<>(ConfiguradorModuloFuncionalidade.class) { };

    private ConfiguradorModuloCommonRN() {
        super(ConfiguradorModulo.class);
    }

    public static ConfiguradorModuloCommonRN getInstance() {
        return INSTANCE;
    }

    /**
     * O módulo configurado com as suas funcionalidades; null quando não há linha do módulo.
     */
    public ConfiguradorModulo buscaModulo(Modulo modulo) {
        // Matched by name(), so renaming a Modulo constant stops it from matching the rows already
        // stored.
        ConfiguradorModulo configurador = buscarPor("modulo", modulo.name());
        if (configurador != null) {
            configurador.setFuncionalidades(FUNCIONALIDADES.buscarListaPor("idConfiguradorModulo", configurador.getId()));
        }
        return configurador;
    }
}
