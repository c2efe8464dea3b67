/*
 * Import layout for financial document types: a flat code-and-description table with no required
 * fields and no foreign keys.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

public class TabelaTipoDocumentoFinanceiro extends LayoutTabela {

    /**
     * The code is limited to 10 characters and the description to 60, shorter than the
     * 20-character codes the product layouts use.
     */
    @AnotacaoImportacaoCampo(descricao = "Código", tamanho = 10)
    private String codigo;

    @AnotacaoImportacaoCampo(descricao = "Descrição", tamanho = 60)
    private String descricao;

    public TabelaTipoDocumentoFinanceiro() {
        super("tipodocumentofinanceiro", "Tipos de documento financeiro", "");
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
}
