/*
 * Lays out entity occurrence imports for table entidadeocorrencia: which entity, on which date,
 * and what happened.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.time.LocalDate;

public class TabelaEntidadeOcorrencia extends LayoutTabela {

    /**
     * Refers to the entity by its codigo column through a foreign key; no field of this layout is
     * marked obrigatorio.
     */
    @AnotacaoImportacaoCampo(descricao = "Código da entidade", nomeColuna = "codigo", chavesEstrangeiras = "fk_entidadeocorrencia_entidade")
    private String codigoEntidade;

    @AnotacaoImportacaoCampo(descricao = "Data")
    private LocalDate data;

    @AnotacaoImportacaoCampo(descricao = "Descrição", tamanho = 200)
    private String descricao;

    public TabelaEntidadeOcorrencia() {
        // Table name used for these fields' LayoutCampo entries.
        super("entidadeocorrencia", "Ocorrências de entidades", "");
    }

    public String getCodigoEntidade() {
        return codigoEntidade;
    }

    public void setCodigoEntidade(String codigoEntidade) {
        this.codigoEntidade = codigoEntidade;
    }

    public LocalDate getData() {
        return data;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
