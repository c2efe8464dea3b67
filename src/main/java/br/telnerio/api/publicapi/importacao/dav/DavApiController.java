/*
 * Public DAV endpoint built on AbstractImportacaoApiController with ProcessamentoLayoutDav. Create
 * runs the DAV layout, saves only when that produced no errors, and returns the generated code.
 * Update never touches the layout, and delete always throws API103.
 */
package br.telnerio.api.publicapi.importacao.dav;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutDav;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.DavApi;

/**
 * Inclui DAVs com os itens ({"dav": {...}}), lê e lista; alteração e exclusão do DAV não são
 * permitidas (os itens mudam pela API de itens de DAV).
 */
@RestController
@DocumentacaoApi(titulo = "DAVs", verbosEscrita = {"post"})
@RequestMapping(DavApiUrl.DAVS_API_CRUD_URL)
public class DavApiController extends AbstractImportacaoApiController<DavApi, Objeto, ProcessamentoLayoutDav> {

    // The base receives how to make the processing object and which layout class to read, DavApi.
    public DavApiController() {
        super(ProcessamentoLayoutDav::new, DavApi.class);
    }

    @Override
    public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {
        throw new UnicoMensagemUsuarioException("API103", "Operação não permitida.");
    }

    @Override
    protected ResponseLayout create(Sessao sessao, DavApi davApi, ImportacaoBase importacaoBase, ProcessamentoLayoutDav processamentoLayout) throws UnicoMensagemUsuarioException {
        // Runs the layout with 0 and false as its last two arguments; ProdutoApiController passes
        // false here on create and true on update.
        importacaoBase.processarLayout(sessao, davApi, processamentoLayout, 0, false);
        // Errors come from the model that processarLayout just filled, so this must run after it.
        ResponseLayout responseLayout = new ResponseLayout(converterExcecoes(importacaoBase.getModel().getErros()));
        if (responseLayout.getErros().isEmpty()) {
            importacaoBase.gravarDavs(sessao);
            // Only the first DAV the model's map yields supplies codigoGerado; any others would go
            // unreported.
            responseLayout.setCodigoGerado(importacaoBase.getModel().getDavs().values().iterator().next().getCodigo());
        }
        return responseLayout;
    }

    @Override
    protected ResponseLayout update(Sessao sessao, DavApi davApi, ImportacaoBase importacaoBase, ProcessamentoLayoutDav processamentoLayout) throws UnicoMensagemUsuarioException {
        // Ignores the body and processing objects and returns the base's
        // getResponseLayoutInconsistencia answer.
        return getResponseLayoutInconsistencia();
    }
}
