package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.domain.pojo.Usuario;

import java.util.Objects;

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

    /**
     * O usuário com o login e a senha; null quando a senha não confere ou o login não existe.
     */
    public Usuario autenticar(String login, String senha) {
        // A null login returns null without querying.
        Usuario usuario = login != null ? buscarPor("login", login) : null;
        // Exact match with the stored value. A null password matches only a null stored one.
        return usuario != null && Objects.equals(usuario.getSenha(), senha) ? usuario : null;
    }
}
