/*
 * Business-rule singleton for user messages. It is used to find what a user has not yet read.
 */
package br.telnerio.commons.modulo.r2d2rest.regranegocio;

import br.telnerio.commons.domain.pojo.MensagemUsuario;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

public final class MensagemUsuarioRN extends AbstractRegraNegocio<MensagemUsuario> {

    private static final MensagemUsuarioRN INSTANCE = new MensagemUsuarioRN();

    private MensagemUsuarioRN() {
        super(MensagemUsuario.class);
    }

    public static MensagemUsuarioRN getInstance() {
        return INSTANCE;
    }

    public List<MensagemUsuario> buscarNaoLidasPorIdUsuario(Long idUsuario) {
        // Selects the messages that have at least one item for this user with no read time,
        // ordered by id with the oldest first. IN returns each message once, even when several
        // unread items point to it. A message drops out only after every one of its items for that
        // user has a read time.
        return buscarListaWhere("id IN (SELECT idmensagemusuario FROM mensagemusuarioitem WHERE idusuario = ? AND dataleitura IS NULL) ORDER BY id", idUsuario);
    }
}
