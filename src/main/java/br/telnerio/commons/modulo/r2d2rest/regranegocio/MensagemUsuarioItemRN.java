/*
 * Business-rule singleton for a message's per-user items. Marking a read also changes the rows
 * themselves, not just a flag.
 */
package br.telnerio.commons.modulo.r2d2rest.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.MensagemUsuarioItem;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.time.LocalDateTime;

public final class MensagemUsuarioItemRN extends AbstractRegraNegocio<MensagemUsuarioItem> {

    private static final MensagemUsuarioItemRN INSTANCE = new MensagemUsuarioItemRN();

    private MensagemUsuarioItemRN() {
        super(MensagemUsuarioItem.class);
    }

    public static MensagemUsuarioItemRN getInstance() {
        return INSTANCE;
    }

    public void atualizarDataLeitura(Sessao sessao, Long idMensagemUsuario, Long idUsuario, LocalDateTime dataLeitura) {
        // Every row matching both the message and the user gets the same read time, and each is
        // saved with its own alterar call. For example, two matching rows mean two updates. No
        // match changes nothing, and a null dataLeitura sets null on each item.
        for (MensagemUsuarioItem item : buscarListaWhere("idmensagemusuario = ? AND idusuario = ?", idMensagemUsuario, idUsuario)) {
            item.setDataLeitura(dataLeitura);
            alterar(item, sessao);
        }
    }
}
