package br.telnerio.commons.modulo.importacao.processamento;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;

import unico.importacao.LayoutTabela;

/**
 * Converte um layout no objeto de domínio e o põe no modelo da importação. Os layouts que a API
 * só lista não têm conversão.
 */
public class ProcessamentoLayout<T extends LayoutTabela> {

    /**
     * Must be set before processar; the subclasses reach the model through it and would throw
     * NullPointerException on null.
     */
    private ImportacaoBase leitorArquivo;

    public ImportacaoBase getLeitorArquivo() {
        return leitorArquivo;
    }

    public void setLeitorArquivo(ImportacaoBase leitorArquivo) {
        this.leitorArquivo = leitorArquivo;
    }

    /**
     * Does nothing, so a layout with no subclass passes validation and adds nothing to the model.
     */
    public void processar(Sessao sessao, T layout, int linha, boolean update) throws UnicoImportacaoException {
    }

    /**
     * O produto com o código; se não existe, o erro de importação da linha.
     */
    protected Produto buscarProduto(String codigo, int linha) throws UnicoImportacaoException {
        // The error carries the line number; throwing it aborts the whole line in processarLayout.
        Produto produto = ProdutoRN.getInstance().buscarPorCodigo(codigo);
        if (produto == null) {
            throw new UnicoImportacaoException("IMP03", "Linha " + linha + ": produto '" + codigo + "' não encontrado.");
        }
        return produto;
    }
}
