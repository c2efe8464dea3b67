package br.telnerio.commons.core.importacao;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

/**
 * Erro ou aviso de um registro importado.
 */
public class UnicoImportacaoException extends UnicoMensagemUsuarioException {

    /**
     * Checked, like its parent, and the code goes in front of the message the same way.
     */
    public UnicoImportacaoException(String codigo, String mensagem) {
        super(codigo, mensagem);
    }
}
