package br.telnerio.commons.domain.pojo.pafecf;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/**
 * Operadora (administradora) de cartão, para o pagamento no TEF do app; na loja virtual, a
 * carteira digital, com a entidade que ela é no financeiro.
 */
public class AdministradoraCartao extends AbstractPojo {

    private String nome;
    /**
     * Id of the entity in the financial module that this operator or wallet corresponds to.
     */
    private Long idEntidade;

    public String getNome() {
        return nome;
    }

    public Long getIdEntidade() {
        return idEntidade;
    }
}
