/*
 * Pairs a module with an on/off flag and its list of features. Only ativo and the features can be
 * read, and the module has no accessor here.
 */
package br.telnerio.commons.domain.pojo.configurador;

import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.util.List;

/**
 * Um módulo configurado e se está ativo, com as suas funcionalidades.
 */
public class ConfiguradorModulo extends AbstractPojo {

    private Modulo modulo;
    private boolean ativo;
    /**
     * Transient, so Java serialization drops the list. It stays null until setFuncionalidades is
     * called.
     */
    private transient List<ConfiguradorModuloFuncionalidade> funcionalidades;

    public boolean isAtivo() {
        return ativo;
    }

    public List<ConfiguradorModuloFuncionalidade> getFuncionalidades() {
        return funcionalidades;
    }

    public void setFuncionalidades(List<ConfiguradorModuloFuncionalidade> funcionalidades) {
        this.funcionalidades = funcionalidades;
    }
}
