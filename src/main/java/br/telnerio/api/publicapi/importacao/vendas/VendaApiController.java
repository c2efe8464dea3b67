/*
 * Serves the public venda endpoint, where listing is the only working operation. readAll splits
 * the query map into plain parameters and Condicao filters and returns whatever the base
 * readAllExtras produces, without reshaping rows. Create, update, delete and single read answer
 * 422 with the base inconsistency layout.
 */
package br.telnerio.api.publicapi.importacao.vendas;

import br.telnerio.api.publicapi.base.FiltroSeparado;
import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutVenda;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaVenda;

@RestController
@DocumentacaoApi(titulo = "Vendas")
@RequestMapping("/public-api/v2/venda")
public class VendaApiController extends AbstractImportacaoApiController<TabelaVenda, VendaRequest, ProcessamentoLayoutVenda> {

  /**
   * Gives the base class the ProcessamentoLayoutVenda factory and the TabelaVenda class used to
   * type and process loaded rows.
   */
  public VendaApiController() {
    super(ProcessamentoLayoutVenda::new, TabelaVenda.class);
  }

  @Override
  public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {

  }

  /**
   * Session-level create and update return the inconsistency layout without touching the row or
   * the import data.
   */
  @Override
  protected ResponseLayout create(final Sessao sessao, final TabelaVenda tabelaVenda, final ImportacaoBase importacaoBase, final ProcessamentoLayoutVenda processamentoLayout) throws UnicoMensagemUsuarioException {
    return getResponseLayoutInconsistencia();
  }

  @Override
  protected ResponseLayout update(final Sessao sessao, final TabelaVenda tabelaVenda, final ImportacaoBase importacaoBase, final ProcessamentoLayoutVenda processamentoLayout) throws UnicoMensagemUsuarioException {
    return getResponseLayoutInconsistencia();
  }

  /**
   * The HTTP create and update ignore the request and always answer 422 with the inconsistency
   * layout.
   */
  @Override
  public ResponseEntity<ResponseLayout> create(final VendaRequest vendaRequest) {
    return new ResponseEntity<>(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
  }

  @Override
  public ResponseEntity<ResponseLayout> update(final VendaRequest vendaRequest) {
    return new ResponseEntity<>(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
  }

  /**
   * The raw ResponseEntity carries a ResponseLayout under the String signature, with status 422
   * for every code.
   */
  @Override
  public ResponseEntity<String> delete(final String codigo) {
    return new ResponseEntity(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
  }

  /**
   * Single read answers 422 for every code and filial, again through a raw ResponseEntity.
   */
  @Override
  public ResponseEntity<TabelaVenda> read(final String codigo, final String filial) {
    return new ResponseEntity(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
  }

  @Override
  @DBAutoCommit
  public ResponseEntity<Object> readAll(@RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
    FiltroSeparado filtroSeparado = super.getSepararFiltro(queryMap);
    Map<String, String> mapQuery = filtroSeparado.getMapQuery();
    List<Condicao> listaCondicoes = filtroSeparado.getListaCondicao();
    return super.readAllExtras(mapQuery,listaCondicoes);
  }
}
