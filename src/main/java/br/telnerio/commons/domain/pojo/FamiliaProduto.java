package br.telnerio.commons.domain.pojo;

/**
 * Família (hierarquia) de produtos; as de topo não têm pai.
 */
public class FamiliaProduto extends AbstractPojo {

    private String nome;
    /**
     * Null for a top-level family. Otherwise it holds the id of the parent family.
     */
    private Long idFamiliaPai;
}
