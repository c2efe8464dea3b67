package br.telnerio.commons.domain.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Observação padrão que o vendedor escolhe no app.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Observacao extends AbstractPojo {

    private String descricao;
}
