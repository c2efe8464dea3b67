package br.telnerio.commons.domain.pojo;

/**
 * Mensagem aos usuários; a leitura de cada um fica em MensagemUsuarioItem.
 */
public class MensagemUsuario extends AbstractPojo {

    /**
     * Holds the text only. Recipients and reading times live in MensagemUsuarioItem.
     */
    private String mensagem;

    public String getMensagem() {
        return mensagem;
    }
}
