/*
 * One feature switch under a configured module, linked by idConfiguradorModulo. Its name and flag
 * can be read but not set through this class.
 */
package br.telnerio.commons.domain.pojo.configurador;

import br.telnerio.commons.domain.pojo.AbstractPojo;

public class ConfiguradorModuloFuncionalidade extends AbstractPojo {

    private Long idConfiguradorModulo;
    private String funcionalidade;
    private boolean ativo;

    public String getFuncionalidade() {
        return funcionalidade;
    }

    public boolean isAtivo() {
        return ativo;
    }

}
