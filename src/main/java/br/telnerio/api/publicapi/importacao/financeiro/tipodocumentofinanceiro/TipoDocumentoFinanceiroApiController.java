/*
 * Serves financial document types under /public-api/v1/tipo-documento-financeiro, where only
 * listing does real work. Create, update and both delete paths answer with the base class's
 * inconsistency responses. Listing forces an extra filter entry into the query parameters, then
 * splits them into plain query values and conditions before handing both to the base class's
 * extended listing.
 */
package br.telnerio.api.publicapi.importacao.financeiro.tipodocumentofinanceiro;

import br.telnerio.api.publicapi.base.FiltroSeparado;
import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutTipoDocumentoFinanceiro;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaTipoDocumentoFinanceiro;

@RestController
@DocumentacaoApi(titulo = "Tipos de documento financeiro")
@RequestMapping("/public-api/v1/tipo-documento-financeiro")
public class TipoDocumentoFinanceiroApiController extends AbstractImportacaoApiController<TabelaTipoDocumentoFinanceiro, TipoDocumentoFinanceiroRequest, ProcessamentoLayoutTipoDocumentoFinanceiro> {

    /**
     * Wires the financial document type layout processor and its table class into the shared
     * import flow.
     */
    public TipoDocumentoFinanceiroApiController() {
        super(ProcessamentoLayoutTipoDocumentoFinanceiro::new, TabelaTipoDocumentoFinanceiro.class);
    }

    /**
     * The HTTP delete answers with an inconsistency entity carrying the message that deletion is
     * not allowed, instead of removing anything.
     */
    @Override
    public ResponseEntity<String> delete(@PathVariable String codigo) {
        return getResponseEntityIncnsistencia("Rotina de exclusão não permitida.");
    }

    /**
     * The session-based delete reuses the HTTP variant and discards its response, so it also
     * removes nothing.
     */
    @Override
    public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {
        this.delete(codigo);
    }

    @Override
    protected ResponseLayout create(Sessao sessao, TabelaTipoDocumentoFinanceiro tabelaTipoDocumentoFinanceiro, ImportacaoBase importacaoBase, ProcessamentoLayoutTipoDocumentoFinanceiro processamentoLayout) throws UnicoMensagemUsuarioException {
        return getResponseLayoutInconsistencia();
    }

    @Override
    protected ResponseLayout update(Sessao sessao, TabelaTipoDocumentoFinanceiro tabelaTipoDocumentoFinanceiro, ImportacaoBase importacaoBase, ProcessamentoLayoutTipoDocumentoFinanceiro processamentoLayout) throws UnicoMensagemUsuarioException {
        return getResponseLayoutInconsistencia();
    }

    @DBAutoCommit
    @Override
    public ResponseEntity<Object> readAll(@RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        // Replaces a null or empty parameter map with a fresh one so the put below always has a
        // map to write into.
        if (Util.mapNullOrEmpty(queryMap)) {
            queryMap = new HashMap<>();
        }
        // The filter entry is added on every request and overwrites any value a caller sent under
        // the same key.
        queryMap.put("restrito.ne", "1");
        // The base class splits the parameters into a query map and a list of conditions, and both
        // go to readAllExtras.
        FiltroSeparado filtroSeparado = this.getSepararFiltro(queryMap);
        return super.readAllExtras(filtroSeparado.getMapQuery(), filtroSeparado.getListaCondicao());
    }
}
