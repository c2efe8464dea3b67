/*
 * Registers the product technical sheet endpoints under /public-api/v1/ficha-tecnica on the shared
 * import controller base, but refuses every write and single-record read: deletion and lookup by
 * code raise user-facing errors, and create and update hand back the base class's inconsistency
 * layout.
 */
package br.telnerio.api.publicapi.importacao.fichatecnica;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutFichaTecnica;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaFichaTecnicaProduto;

@RestController
@DocumentacaoApi(titulo = "Fichas t\u00e9cnicas de produto")
@RequestMapping("/public-api/v1/ficha-tecnica")
public class FichaTecnicaApiController extends AbstractImportacaoApiController<TabelaFichaTecnicaProduto, FichaTecnicaRequest, ProcessamentoLayoutFichaTecnica> {
    /**
     * Gives the base class a factory for the layout processor and the table class it maps records
     * into.
     */
    public FichaTecnicaApiController() {
        super(ProcessamentoLayoutFichaTecnica::new, TabelaFichaTecnicaProduto.class);
    }

    /**
     * Always fails with code API129, so no record is ever removed through this controller.
     */
    @Override
    public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {
        throw new UnicoMensagemUsuarioException("API129", "Operação não permitida.");
    }

    /**
     * Create and update never persist anything; both return the base class's inconsistency
     * response.
     */
    @Override
    protected ResponseLayout create(Sessao sessao, TabelaFichaTecnicaProduto tabelaFichaTecnicaProduto, ImportacaoBase importacaoBase, ProcessamentoLayoutFichaTecnica processamentoLayout) throws UnicoMensagemUsuarioException {
        return getResponseLayoutInconsistencia();
    }

    @Override
    protected ResponseLayout update(Sessao sessao, TabelaFichaTecnicaProduto tabelaFichaTecnicaProduto, ImportacaoBase importacaoBase, ProcessamentoLayoutFichaTecnica processamentoLayout) throws UnicoMensagemUsuarioException {
        return getResponseLayoutInconsistencia();
    }

    /**
     * Lookup by code and branch is refused with code API130, pointing callers to the
     * documentation.
     */
    @Override
    public ResponseEntity<TabelaFichaTecnicaProduto> read(String codigo, String filial) throws UnicoMensagemUsuarioException {
        throw new UnicoMensagemUsuarioException("API130", "Consulte a documentação.");
    }

}
