package br.telnerio.commons.core.execoes;

/**
 * Mensagem destinada ao usuário: a mensagem completa leva o código do erro na frente.
 */
public class UnicoMensagemUsuarioException extends Exception {

    /**
     * Checked, unlike UnicoException. For ("E1", "texto"), getMessage is "E1 - texto" and this
     * field keeps just "texto" to show the user.
     */
    private final String mensagemSemCodigoDeErro;

    public UnicoMensagemUsuarioException(String codigo, String mensagem) {
        super(codigo + " - " + mensagem);
        this.mensagemSemCodigoDeErro = mensagem;
    }

    public String getMensagemSemCodigoDeErro() {
        return mensagemSemCodigoDeErro;
    }

    public UnicoMensagemUsuarioException(String codigo, String mensagem, Throwable causa) {
        super(codigo + " - " + mensagem, causa);
        this.mensagemSemCodigoDeErro = mensagem;
    }
}
