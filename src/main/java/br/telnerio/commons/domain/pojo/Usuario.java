package br.telnerio.commons.domain.pojo;

public class Usuario extends AbstractPojo {

    /**
     * Local de estoque em que o usuário trabalha; as consultas de saldo sem local usam este.
     */
    private Long idLocalEstoqueTrabalho;

    public Long getIdLocalEstoqueTrabalho() {
        return idLocalEstoqueTrabalho;
    }

    public void setIdLocalEstoqueTrabalho(Long idLocalEstoqueTrabalho) {
        this.idLocalEstoqueTrabalho = idLocalEstoqueTrabalho;
    }
}
