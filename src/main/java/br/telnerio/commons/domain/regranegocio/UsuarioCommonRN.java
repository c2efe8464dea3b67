package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.domain.pojo.Usuario;

/**
 * Usuários.
 */
public class UsuarioCommonRN extends AbstractRegraNegocio<Usuario> {

    private static final UsuarioCommonRN INSTANCE = new UsuarioCommonRN();

    private UsuarioCommonRN() {
        super(Usuario.class);
    }

    public static UsuarioCommonRN getInstance() {
        return INSTANCE;
    }

    public Usuario buscarPorCodigo(String codigo) {
        return buscarPor("codigo", codigo);
    }
}
