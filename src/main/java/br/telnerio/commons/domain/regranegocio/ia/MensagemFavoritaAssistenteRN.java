/*
 * Lists the favorite assistant messages that belong to a user.
 */
package br.telnerio.commons.domain.regranegocio.ia;

import br.telnerio.commons.domain.pojo.ia.MensagemFavoritaAssistente;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

public class MensagemFavoritaAssistenteRN extends AbstractRegraNegocio<MensagemFavoritaAssistente> {

    private static final MensagemFavoritaAssistenteRN INSTANCE = new MensagemFavoritaAssistenteRN();

    private MensagemFavoritaAssistenteRN() {
        super(MensagemFavoritaAssistente.class);
    }

    public static MensagemFavoritaAssistenteRN getInstance() {
        return INSTANCE;
    }

    public List<MensagemFavoritaAssistente> buscarPorIdUsuario(Long idUsuario) {
        // Every row whose idUsuario matches, in whatever order buscarListaPor returns.
        return buscarListaPor("idUsuario", idUsuario);
    }
}
