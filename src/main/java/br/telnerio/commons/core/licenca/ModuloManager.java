package br.telnerio.commons.core.licenca;

import br.telnerio.commons.domain.pojo.configurador.ConfiguradorModulo;
import br.telnerio.commons.domain.regranegocio.ConfiguradorModuloCommonRN;

/**
 * Lê da tabela configuradormodulo se um módulo está ativo.
 */
public class ModuloManager {

    private static final ModuloManager INSTANCE = new ModuloManager();

    public static ModuloManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ativo quando a linha do módulo tem ativo; sem linha, inativo.
     */
    public boolean isAtivo(Modulo modulo) {
        // A null from buscaModulo, meaning there is no row, counts as inactive instead of failing.
        ConfiguradorModulo configurador = ConfiguradorModuloCommonRN.getInstance().buscaModulo(modulo);
        return configurador != null && configurador.isAtivo();
    }
}
