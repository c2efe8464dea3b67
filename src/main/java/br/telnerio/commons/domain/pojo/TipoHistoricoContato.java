package br.telnerio.commons.domain.pojo;

/**
 * Tipo de contato de uma ocorrência.
 */
public class TipoHistoricoContato extends AbstractPojo {

    /**
     * This is the text shown for the type. There is no setter here.
     */
    private String descricao;

    public String getDescricao() {
        return descricao;
    }
}
