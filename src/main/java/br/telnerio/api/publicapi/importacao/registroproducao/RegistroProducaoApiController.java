/*
 * Exposes production records over REST on top of the shared import controller. Create runs one
 * TabelaRegistroProducao through ImportacaoBase and returns its errors and warnings, plus the
 * record's code when the import model holds a production record. Read and readAll reuse the
 * inherited lookups, then fill in the insumos of each returned record through carregaItem. Update
 * does no processing and returns the base class's inconsistency layout.
 */
package br.telnerio.api.publicapi.importacao.registroproducao;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.producao.RegistroProducao;
import br.telnerio.commons.domain.regranegocio.RegistroProducaoInsumoRN;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutRegistroProducao;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaRegistroProducao;
import unico.importacao.TabelaRegistroProducaoItem;

@RestController
@DocumentacaoApi(titulo = "Registros de produção",
    verbosEscrita = {"post", "put", "delete"})
@RequestMapping(value = "/public-api/v1/registro-producao")
public class RegistroProducaoApiController
    extends AbstractImportacaoApiController<TabelaRegistroProducao, RegistroProducaoRequest, ProcessamentoLayoutRegistroProducao> {

  public RegistroProducaoApiController() {
    super(ProcessamentoLayoutRegistroProducao::new, TabelaRegistroProducao.class);
  }

  // -- DELETE --
  @Override
  public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {
  }

  // -- CRIAR --
  @Override
  protected ResponseLayout create(Sessao sessao, TabelaRegistroProducao tabelaRegistroProducao,
                                  ImportacaoBase importacaoBase,
                                  ProcessamentoLayoutRegistroProducao processamentoLayout)
      throws UnicoMensagemUsuarioException {
    ResponseLayout responseLayout = new ResponseLayout();
    importacaoBase.processarLayout(sessao, tabelaRegistroProducao, processamentoLayout, 0, false);
    // Errors and warnings are both set before the code lookup, and errors do not stop that lookup.
    responseLayout.setErros(converterExcecoes(importacaoBase.getModel().getErros()));
    responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));
    // When the model holds production records, the code of the first one in the map's iteration
    // order becomes codigoGerado. With a null or empty map, codigoGerado stays unset.
    if (!Util.mapNullOrEmpty(importacaoBase.getModel().getRegistroProducao())) {
      RegistroProducao registroProducao = importacaoBase.getModel().getRegistroProducao().values().stream().findFirst()
          .orElse(null);
      responseLayout.setCodigoGerado(registroProducao != null ? registroProducao.getCodigo() : null);
    }

    return responseLayout;
  }

  // -- ATUALIZAR --
  @Override
  protected ResponseLayout update(Sessao sessao, TabelaRegistroProducao tabelaRegistroProducao,
                                  ImportacaoBase importacaoBase,
                                  ProcessamentoLayoutRegistroProducao processamentoLayout) throws UnicoMensagemUsuarioException {

    // Updates are not processed: the record is ignored and the base class's inconsistency response
    // is returned.
    return getResponseLayoutInconsistencia();
  }

  // -- LER --
  @DBAutoCommit
  @Override
  public ResponseEntity<TabelaRegistroProducao> read(@PathVariable String codigo,
                                                     @RequestParam(required = false) String filial) throws UnicoMensagemUsuarioException {
    // The base lookup builds the response, and items are filled in place on its body, so the same
    // ResponseEntity is returned.
    ResponseEntity<TabelaRegistroProducao> response = super.read(codigo, filial);

    if (response.getBody() != null) {
      TabelaRegistroProducao registroProducao = response.getBody();
      carregaItem(registroProducao);
    }

    return response;
  }

  // -- LER TODOS --
  @DBAutoCommit
  @Override
  public ResponseEntity<Object> readAll(Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
    // The body is cast to a list of TabelaRegistroProducao, so the inherited readAll must return
    // that type here. Each record in the list is completed in place by carregaItem.
    ResponseEntity<Object> retorno = super.readAll(queryMap);

    if (retorno != null && retorno.getBody() != null) {
      List<TabelaRegistroProducao> listaRegitroProducao = (List<TabelaRegistroProducao>) retorno.getBody();

      if (!Util.listNullOrEmpty(listaRegitroProducao)) {
        for (TabelaRegistroProducao registroProducao : listaRegitroProducao) {
          carregaItem(registroProducao);
        }
      }
    }

    return retorno;
  }

  // Loads the insumos of each item by its item id. If any item still has none afterwards, the
  // record-level list is loaded by the record id and set on the record itself; for example, three
  // items where one has no insumos trigger this extra query. A null record, or one without items,
  // is left unchanged.
  private void carregaItem(TabelaRegistroProducao registroProducao) {
    if (registroProducao == null || Util.listNullOrEmpty(registroProducao.getItens())) {
      return;
    }

    for (TabelaRegistroProducaoItem item : registroProducao.getItens()) {
      item.setInsumos(RegistroProducaoInsumoRN.getInstance().buscarInsumosPorItem(item.getIdRegistroProducaoItem()));
    }

    if (registroProducao.getItens().stream().anyMatch(item -> Util.listNullOrEmpty(item.getInsumos()))) {
      registroProducao.setInsumos(RegistroProducaoInsumoRN.getInstance()
          .buscaListaInsumosPorIdRegistroProducao(registroProducao.getIdRegistroProducao()));
    }

  }
}
