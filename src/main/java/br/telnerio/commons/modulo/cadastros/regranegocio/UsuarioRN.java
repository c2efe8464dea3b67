package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.domain.regranegocio.UsuarioCommonRN;

/**
 * Usuários do cadastro: as mesmas regras de UsuarioCommonRN.
 */
public final class UsuarioRN {

    private UsuarioRN() {
    }

    public static UsuarioCommonRN getInstance() {
        // There is no instance of its own: this returns the shared UsuarioCommonRN singleton.
        return UsuarioCommonRN.getInstance();
    }
}
