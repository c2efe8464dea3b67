package br.telnerio.commons.domain.pojo;

import java.time.LocalDateTime;

/**
 * A mensagem para um usuário; sem data de leitura, não lida.
 */
public class MensagemUsuarioItem extends AbstractPojo {

    private Long idMensagemUsuario;
    private Long idUsuario;
    private LocalDateTime dataLeitura;

    /**
     * A non-null value marks the message as read by that user.
     */
    public void setDataLeitura(LocalDateTime dataLeitura) {
        this.dataLeitura = dataLeitura;
    }
}
