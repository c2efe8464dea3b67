package br.telnerio.commons.domain.pojo;

import java.time.LocalDate;

/**
 * Ocorrência (linha de entidadeocorrencia) de uma entidade, com o usuário e o tipo de contato;
 * o nome do usuário e a descrição do tipo vêm das suas tabelas.
 */
public class ContatoEntidade extends AbstractPojo {

    private Long idEntidade;
    private LocalDate data;
    private String descricao;
    private Long idUsuario;
    private Long idTipoHistoricoContato;
    /**
     * Both are transient and are filled through their setters from the user and contact-type
     * tables, not from this row's columns.
     */
    private transient String nomeUsuario;
    private transient String descricaoTipoHistoricoContato;

    public Long getIdUsuario() {
        return idUsuario;
    }

    public Long getIdTipoHistoricoContato() {
        return idTipoHistoricoContato;
    }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }

    public void setDescricaoTipoHistoricoContato(String descricaoTipoHistoricoContato) {
        this.descricaoTipoHistoricoContato = descricaoTipoHistoricoContato;
    }
}
