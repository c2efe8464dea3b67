package br.telnerio.commons.domain.pojo.pafecf;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/**
 * Operadora (administradora) de cartão, para o pagamento no TEF do app.
 */
public class AdministradoraCartao extends AbstractPojo {

    private String nome;

    public String getNome() {
        return nome;
    }
}
