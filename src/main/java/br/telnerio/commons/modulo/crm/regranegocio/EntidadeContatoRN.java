/*
 * Lists the contacts of an entity. This is a different class and entity from ContatoEntidadeRN.
 */
package br.telnerio.commons.modulo.crm.regranegocio;

import br.telnerio.commons.domain.pojo.crm.EntidadeContato;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

/**
 * Contatos das entidades.
 */
public class EntidadeContatoRN extends AbstractRegraNegocio<EntidadeContato> {

    private static final EntidadeContatoRN INSTANCE = new EntidadeContatoRN();

    private EntidadeContatoRN() {
        super(EntidadeContato.class);
    }

    public static EntidadeContatoRN getInstance() {
        return INSTANCE;
    }

    public List<EntidadeContato> buscaListaPorEntidade(Long idEntidade) {
        // Matches on idEntidade.
        return buscarListaPor("idEntidade", idEntidade);
    }
}
