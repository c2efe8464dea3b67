/*
 * Maps entity occurrences under /public-api/v1/entidades-ocorrencias but refuses each operation it
 * overrides. Single read, the public delete, create and update all answer with the base
 * controller's inconsistency layout, the first two with HTTP 422, while the session-level delete
 * does nothing. Any endpoint not overridden here keeps the base controller's behaviour.
 */
package br.telnerio.api.publicapi.importacao.entidade.ocorrencia;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutEntidadeOcorrrencia;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaEntidadeOcorrencia;

@RestController
@DocumentacaoApi(titulo = "Ocorrências de entidades")
@RequestMapping(value = "/public-api/v1/entidades-ocorrencias")
public class EntidadeOcorrenciaApiController extends AbstractImportacaoApiController<TabelaEntidadeOcorrencia, EntidadeOcorrenciaRequest, ProcessamentoLayoutEntidadeOcorrrencia> {

    public EntidadeOcorrenciaApiController() {
        super(ProcessamentoLayoutEntidadeOcorrrencia::new, TabelaEntidadeOcorrencia.class);
    }

    @Override
    public ResponseEntity<String> delete(String codigo) {
        // The raw ResponseEntity lets a ResponseLayout body pass through the String-typed return,
        // sent with status 422.
        return new ResponseEntity(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
    }

    /**
     * Intentionally empty, so a call with a session deletes nothing.
     */
    @Override
    public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {
    }

    @Override
    protected ResponseLayout create(Sessao sessao, TabelaEntidadeOcorrencia tabelaEntidadeOcorrencia, ImportacaoBase importacaoBase, ProcessamentoLayoutEntidadeOcorrrencia processamentoLayout) throws UnicoMensagemUsuarioException {
        // Returns the inconsistency layout without using importacaoBase or the processor, so
        // nothing is processed or saved.
        return getResponseLayoutInconsistencia();
    }

    @Override
    protected ResponseLayout update(Sessao sessao, TabelaEntidadeOcorrencia tabelaEntidadeOcorrencia, ImportacaoBase importacaoBase, ProcessamentoLayoutEntidadeOcorrrencia processamentoLayout) throws UnicoMensagemUsuarioException {
        return getResponseLayoutInconsistencia();
    }

    @Override
    public ResponseEntity<TabelaEntidadeOcorrencia> read(String codigo, String filial) throws UnicoMensagemUsuarioException {
        // Ignores codigo and filial and, through the raw type, returns the layout instead of a
        // TabelaEntradaOcorrencia body.
        return new ResponseEntity(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
    }
}
