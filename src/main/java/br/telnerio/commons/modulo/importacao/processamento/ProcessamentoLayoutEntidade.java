/*
 * Turns one entity layout line into an Entidade and puts it in the import model. A non-empty code
 * reuses the stored entity with that code, so an include overwrites it. An update whose code is
 * missing or unknown fails.
 */
package br.telnerio.commons.modulo.importacao.processamento;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;

import unico.importacao.TabelaEntidade;

/**
 * Converte o layout de entidade: a alteração exige uma entidade com o código; a inclusão de um
 * código que já existe sobrescreve essa entidade.
 */
public class ProcessamentoLayoutEntidade extends ProcessamentoLayout<TabelaEntidade> {

    @Override
    public void processar(Sessao sessao, TabelaEntidade layout, int linha, boolean update) throws UnicoImportacaoException {
        String codigo = layout.getCodigo();
        // An empty code skips the lookup, so the line always creates a new entity. With update
        // true, it fails.
        Entidade entidade = Util.stringNullOrEmpty(codigo) ? null : EntidadeRN.getInstance().buscarPorCodigo(codigo);
        if (update && entidade == null) {
            throw new UnicoImportacaoException("API07", "ENTIDADE com codigo '" + codigo + "' não encontrado.");
        }
        if (entidade == null) {
            entidade = new Entidade();
        }
        BeanUtil.copiarValores(layout, entidade, false, true, new String[]{"currentTimeMillis"});
        // Codeless lines are keyed "linha N", so they do not overwrite each other in the model.
        getLeitorArquivo().getModel().getEntidades().put(Util.stringNullOrEmpty(codigo) ? "linha " + linha : codigo, entidade);
    }
}
