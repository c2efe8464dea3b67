/*
 * Serves the public venda-item endpoint, where only listing does any work. readAll splits the
 * query map into plain parameters and SQL conditions, lets the base controller load matching
 * TabelaVendaItem rows, and converts each row into a VendaItemResponse through montaVendaItem.
 * Each conversion can add product variations through getListaVariacoes and the origin DAV code and
 * type through getDadosDavOrigem. Both lookups are cached in maps that exist for one readAll call.
 * Create, update and single read answer with the base inconsistency layout instead of processing
 * anything.
 */
package br.telnerio.api.publicapi.importacao.vendaitem;

import br.telnerio.api.publicapi.base.FiltroSeparado;
import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutVendaItem;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.core.aop.DBAutoCommit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaVendaItem;

@RestController
@DocumentacaoApi(titulo = "Itens de venda", classeResposta = VendaItemResponse.class)
@RequestMapping("/public-api/v2/venda-item")
public class VendaItemApiController extends AbstractImportacaoApiController<TabelaVendaItem, VendaItemRequest, ProcessamentoLayoutVendaItem> {

  /**
   * Hands the base class a factory for ProcessamentoLayoutVendaItem and the TabelaVendaItem class,
   * which it uses to type and process the rows it loads.
   */
  public VendaItemApiController() {
    super(ProcessamentoLayoutVendaItem::new, TabelaVendaItem.class);
  }

  @Override
  public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {

  }

  /**
   * Session-level create returns the inconsistency layout without reading the row, the import base
   * or the processing layout.
   */
  @Override
  protected ResponseLayout create(final Sessao sessao, final TabelaVendaItem tabelaVendaItem, final ImportacaoBase importacaoBase, final ProcessamentoLayoutVendaItem processamentoLayout) throws UnicoMensagemUsuarioException {
    return getResponseLayoutInconsistencia();
  }

  /**
   * Session-level update behaves like create and leaves the data untouched.
   */
  @Override
  protected ResponseLayout update(final Sessao sessao, final TabelaVendaItem tabelaVendaItem, final ImportacaoBase importacaoBase, final ProcessamentoLayoutVendaItem processamentoLayout) throws UnicoMensagemUsuarioException {
    return getResponseLayoutInconsistencia();
  }

  /**
   * The HTTP create ignores the request body and always answers 422 with the inconsistency layout.
   */
  @Override
  public ResponseEntity<ResponseLayout> create(final VendaItemRequest vendaItemRequest) {
    return new ResponseEntity<>(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
  }

  @Override
  public ResponseEntity<ResponseLayout> update(final VendaItemRequest vendaItemRequest) {
    return new ResponseEntity<>(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
  }


  /**
   * The raw ResponseEntity lets a ResponseLayout body go out under the TabelaVendaItem signature,
   * always with status 422.
   */
  @Override
  public ResponseEntity<TabelaVendaItem> read(final String codigo, final String filial) {
    return new ResponseEntity(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
  }

  @Override
  @DBAutoCommit
  public ResponseEntity<Object> readAll(final @RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
    // The separated filter holds the remaining query parameters and the Condicao list, and
    // readAllExtras takes them as two arguments.
    FiltroSeparado filtroSeparado = super.getSepararFiltro(queryMap);
    ResponseEntity<Object> response = super.readAllExtras(filtroSeparado.getMapQuery(), filtroSeparado.getListaCondicao());
    // Any non-OK status becomes API94. The body is appended only when it is a String, so a null
    // body yields just "Erro na requisição.".
    if (!response.getStatusCode().equals(HttpStatus.OK)) {
      String msgErro = response.getBody() != null && (response.getBody() instanceof String) ? (String) response.getBody() : "";
      throw new UnicoMensagemUsuarioException("API94", "Erro na requisição." + msgErro);
    }
    List<VendaItemResponse> listaResponse = new ArrayList<>();
    // A null body, or an empty list, still gives 200 with an empty list.
    if (response.getBody() != null) {
      try {
        // The cast is unchecked, so a wrong element type only fails inside the loop. The catch
        // below wraps that failure, like any other, as API93.
        List<TabelaVendaItem> listaRequest = (List<TabelaVendaItem>) response.getBody();
        if (!Util.listNullOrEmpty(listaRequest)) {
          // Both caches are created per request, so lookups are shared only among the items of
          // this one response.
          Map<Long, VendaItemDavResponse> mapDav = new HashMap<>();
          Map<String, Variacao> mapVariacoesProduto = new HashMap<>();
          for (TabelaVendaItem venda : listaRequest) {
            listaResponse.add(montaVendaItem(venda, mapVariacoesProduto, mapDav));
          }
        }
      } catch (Throwable e) {
        throw new UnicoMensagemUsuarioException("API93", "Erro ao executar o retorno. " + e.getMessage());
      }
    }
    return ResponseEntity.ok(listaResponse);
  }

  /**
   * Builds the variation list for one sale item. It turns the stored variation string into a
   * code-to-value map and resolves each code's Variacao by product and code, caching it under
   * "product_code". A null or empty product or string gives an empty list.
   */
  private List<VendaItemVariacaoResponse> getListaVariacoes(final String codigoProduto, final String variacoesVenas, Map<String, Variacao> mapVariacoesProduto) {
    List<VendaItemVariacaoResponse> listaVariacoes = new ArrayList<>();
    if (Util.stringNullOrEmpty(codigoProduto) || Util.stringNullOrEmpty(variacoesVenas)) {
      return listaVariacoes;
    }
    // Example: product "P1" with a parsed entry 3→2 gives the key "P1_3" and a response holding
    // code 3, that variation's description and BigDecimal 2.
    Map<Integer, Integer> mapVariacoesVenda = VariacaoRN.getInstance().stringToMap(variacoesVenas);
    if (!Util.mapNullOrEmpty(mapVariacoesVenda)) {
      for (Map.Entry<Integer, Integer> valor : mapVariacoesVenda.entrySet()) {
        String chave = codigoProduto + "_" + valor.getKey();
        Variacao variacao;
        // Only found variations are cached, so a code with no Variacao is queried again for every
        // item that carries it.
        if (mapVariacoesProduto.get(chave) == null) {
          variacao = VariacaoRN.getInstance().buscaVariacaoPorCodigoProdutoCodigo(codigoProduto, valor.getKey());
          if (variacao != null) {
            mapVariacoesProduto.putIfAbsent(chave, variacao);
          }
        } else {
          variacao = mapVariacoesProduto.get(chave);
        }
        // Codes with no matching Variacao are dropped from the list without an error.
        if (variacao == null) {
          continue;
        }
        VendaItemVariacaoResponse variacaoResponse = new VendaItemVariacaoResponse(valor.getKey(), variacao.getDescricao(), BigDecimal.valueOf(valor.getValue()));
        listaVariacoes.add(variacaoResponse);
      }
    }
    return listaVariacoes;
  }

  /**
   * Copies every sale field onto a new response. It then adds variations when the row has a
   * variation string, and origin-DAV data when a matching origin row exists. The two caches are
   * shared across all items of the call.
   */
  private VendaItemResponse montaVendaItem(final TabelaVendaItem venda, Map<String, Variacao> mapVariacoesProduto, Map<Long, VendaItemDavResponse> mapDav) {
    VendaItemResponse resp = new VendaItemResponse();
    resp.setIdVenda(venda.getIdVenda());
    resp.setIditem(venda.getIditem());
    resp.setDocumento(venda.getDocumento());
    resp.setChaveAcesso(venda.getChaveAcesso());
    resp.setModelo(venda.getModelo());
    resp.setPdv(venda.getPdv());
    resp.setCodigoCliente(venda.getCodigoCliente());
    resp.setNomeCliente(venda.getNomeCliente());
    resp.setCodigoVendedor(venda.getCodigoVendedor());
    resp.setNomeVendedor(venda.getNomeVendedor());
    resp.setEmissao(venda.getEmissao());
    resp.setDataHoraEmissao(venda.getDataHoraEmissao());
    resp.setValorProdutos(venda.getValorProdutos());
    resp.setValorTotal(venda.getTotal());
    resp.setCfop(venda.getCfop());
    resp.setCodigoProduto(venda.getCodigoProduto());
    resp.setDescricaoProduto(venda.getDescricaoProduto());
    resp.setQuantidade(venda.getQuantidade());
    resp.setPrecoUnitario(venda.getPrecoUnitario());
    resp.setDesconto(venda.getDesconto());
    resp.setTotal(venda.getTotal());
    resp.setCodigoFilial(venda.getCodigoFilial());
    resp.setStatus(venda.getStatus());
    resp.setCondicaoPagamento(venda.getCondicaoPagamento());
    resp.setTipoItem(venda.getTipoItem());
    resp.setEmbalagem(venda.getEmbalagem());
    resp.setCodigoUnidadeMedida(venda.getCodigoUnidadeMedida());
    resp.setHoraVenda(venda.getHoraVenda());
    resp.setPis(venda.getPis());
    resp.setCofins(venda.getCofins());
    resp.setIpi(venda.getIpi());
    resp.setIcms(venda.getIcms());
    resp.setIcmsst(venda.getIcmsst());
    resp.setIcmsstfcp(venda.getIcmsstfcp());
    resp.setIss(venda.getIss());
    resp.setFrete(venda.getFrete());
    resp.setSeguro(venda.getSeguro());
    resp.setOutrasDespesas(venda.getOutrasDespesas());
    resp.setLocalEstoque(venda.getLocalEstoque());
    resp.setCodigoFamilia(venda.getCodigoFamilia());
    resp.setDescricaoFamilia(venda.getDescricaoFamilia());
    resp.setCodigoGrupo(venda.getCodigoGrupo());
    resp.setDescricaoGrupo(venda.getDescricaoGrupo());
    resp.setCodigoMarca(venda.getCodigoMarca());
    resp.setDescricaoMarca(venda.getDescricaoMarca());
    // When the string is null or empty, setVariacoes is never called and the response keeps its
    // own default.
    if (!Util.stringNullOrEmpty(venda.getVariacoes())) {
      resp.setVariacoes(getListaVariacoes(venda.getCodigoProduto(), venda.getVariacoes(), mapVariacoesProduto));
    }
    // This step must run after setIdVenda, because the DAV lookup is keyed by the response's
    // idVenda.
    carregaDadosDav(resp, mapDav);
    return resp;
  }

  /**
   * Copies the origin DAV code and document type onto the response only when an origin row exists.
   * Otherwise both fields stay unset.
   */
  private void carregaDadosDav(final VendaItemResponse resp, final Map<Long, VendaItemDavResponse> mapDav) {
    VendaItemDavResponse dav = getDadosDavOrigem(resp.getIdVenda(), mapDav);
    if (dav != null) {
      resp.setCodigoDavOrigem(dav.getCodigoDavOrigem());
      resp.setTipoDavOrigem(dav.getTipoDocumentoDavOrigem());
    }
  }

  /**
   * Returns the cached DAV for this id, or else queries notafiscalorigem joined through
   * fkv_notafiscalorigem_dav. The query runs for this idnotafiscal with origem 18 or 43.
   */
  private VendaItemDavResponse getDadosDavOrigem(Long idNotaFiscal, Map<Long, VendaItemDavResponse> mapDav) {
    VendaItemDavResponse dav = mapDav.get(idNotaFiscal);
    if (dav == null) {
      USelect uSelect = new USelect("notafiscalorigem");
      uSelect.add(new ColunaSQL("codigo", "codigo", "fkv_notafiscalorigem_dav"));
      uSelect.add(new ColunaSQL("tipodocumento", "tipodocumento", "fkv_notafiscalorigem_dav"));
      uSelect.add(new Referencia("idnotafiscal"));
      uSelect.add(new Referencia("origem"));
      uSelect.add(new Condicao("idnotafiscal", Operador.IGUAL, idNotaFiscal));
      uSelect.add(new Condicao("origem", Operador.CONTIDO_EM, new Integer[] {18, 43}));
      // Try-with-resources closes the Sql handle even when the query throws.
      try (Sql sql = new Sql(uSelect)) {
        sql.executaQuery();
        // Only the first row is read. When no row exists the method returns null and caches
        // nothing, so later items with the same id query again.
        if (sql.next()) {
          dav = new VendaItemDavResponse();
          dav.setCodigoDavOrigem(sql.getString("codigo"));
          dav.setTipoDocumentoDavOrigem(sql.getInt("tipodocumento"));
          mapDav.put(idNotaFiscal, dav);
        }
      }
    }
    return dav;
  }
}
