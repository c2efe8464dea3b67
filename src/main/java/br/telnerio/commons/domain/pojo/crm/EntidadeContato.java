/*
 * Contact record holding a name, phone, email and role for one entity, with no accessors exposed
 * here.
 */
package br.telnerio.commons.domain.pojo.crm;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/**
 * Contato (pessoa) de uma entidade.
 */
public class EntidadeContato extends AbstractPojo {

    private Long idEntidade;
    private String nome;
    private String telefone;
    private String email;
    private String cargo;
}
