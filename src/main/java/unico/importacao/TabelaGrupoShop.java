/*
 * Lays out e-commerce category imports for table gruposhop, with code, description and parent.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

public class TabelaGrupoShop extends LayoutTabela {

    @AnotacaoImportacaoCampo(descricao = "Código", tamanho = 30)
    private String codigo;

    @AnotacaoImportacaoCampo(descricao = "Descrição", tamanho = 60)
    private String descricao;

    /**
     * The parent is given as a Long id with no foreign key name, unlike the code-based references
     * of the other layouts.
     */
    @AnotacaoImportacaoCampo(descricao = "Id da categoria pai")
    private Long idPai;

    public TabelaGrupoShop() {
        super("gruposhop", "Categorias do e-commerce", "");
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Long getIdPai() {
        return idPai;
    }

    public void setIdPai(Long idPai) {
        this.idPai = idPai;
    }
}
