/*
 * Serves incoming invoice items under /public-api/v1/item-nota-entrada as a read-only resource.
 * Create and update return the inconsistency layout and the session delete is empty. Listing
 * delegates to readAllSeparado and then rescales each item's quantity and unit price to that
 * item's own decimal counts. The compra endpoint forces the cfopItemConsideraCompra=1 filter and
 * reuses readAll, so it gets the same rounding.
 */
package br.telnerio.api.publicapi.importacao.entrada;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutEntradaItem;
import br.telnerio.core.aop.DBAutoCommit;

import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaEntradaItem;

@RestController
@DocumentacaoApi(titulo = "Itens de nota fiscal de entrada")
@RequestMapping(value = "/public-api/v1/item-nota-entrada")
public class EntradaItemApiController extends AbstractImportacaoApiController<TabelaEntradaItem, EntradaItemRequest, ProcessamentoLayoutEntradaItem> {

    public EntradaItemApiController() {
        super(ProcessamentoLayoutEntradaItem::new, TabelaEntradaItem.class);
    }

    @Override
    public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {
    }

    @Override
    protected ResponseLayout create(
            Sessao sessao,
            TabelaEntradaItem tabelaEntradaItem,
            ImportacaoBase importacaoBase,
            ProcessamentoLayoutEntradaItem processamentoLayout) throws UnicoMensagemUsuarioException {

        // No import processing runs; the request is answered with the inconsistency layout.
        return getResponseLayoutInconsistencia();
    }

    @Override
    protected ResponseLayout update(
            Sessao sessao,
            TabelaEntradaItem tabelaEntradaItem,
            ImportacaoBase importacaoBase,
            ProcessamentoLayoutEntradaItem processamentoLayout) throws UnicoMensagemUsuarioException {
        return getResponseLayoutInconsistencia();
    }

    @Override
    @DBAutoCommit
    public ResponseEntity<Object> readAll(@RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        ResponseEntity<Object> retorno = super.readAllSeparado(queryMap);

        // tratarRetorno changes the items inside the body in place, so the same retorno object is
        // returned afterwards.
        tratarRetorno(retorno);

        return retorno;
    }

    @DocumentacaoApi(
            resumo = "Listar itens de compra",
            descricao = "Lista os itens de nota fiscal de entrada cuja CFOP é considerada **compra** "
                    + "(aplica o filtro fixo `cfopItemConsideraCompra=1`). Aceita os mesmos filtros e a mesma paginação "
                    + "da listagem padrão.",
            classeResposta = TabelaEntradaItem.class,
            respostaEmLista = true)
    @GetMapping("compra")
    @DBAutoCommit
    public ResponseEntity<Object> getNotaFiscalCompra(@RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        // A null or empty map is replaced with a new HashMap so the fixed filter can be added.
        if (Util.mapNullOrEmpty(queryMap)) {
            queryMap = new HashMap<>();
        }

        // The put overwrites any value the caller sent for this key, so the filter is always
        // cfopItemConsideraCompra equal to 1.
        queryMap.put("cfopItemConsideraCompra.eq", "1");
        // Calls this class's readAll, not the base one, so compra results are rounded too.
        return readAll(queryMap);
    }

    private void tratarRetorno(ResponseEntity<Object> retorno) {
        // A null response or body skips processing and the response goes back as is.
        if (retorno != null && retorno.getBody() != null) {
            // The unchecked cast assumes readAllSeparado puts a list of TabelaEntradaItem in the
            // body.
            List<TabelaEntradaItem> listaItens = (List<TabelaEntradaItem>) retorno.getBody();

            if (Util.listNullOrEmpty(listaItens)) {
                return;
            }

            for (TabelaEntradaItem item : listaItens) {
                // HALF_EVEN with decimaisQuantidade 2 turns 2.345 into 2.34 and 2.355 into 2.36; a
                // larger scale pads, so 5.1 at 3 becomes 5.100.
                item.setQuantidade(item.getQuantidade().setScale(item.getDecimaisQuantidade().intValue(), RoundingMode.HALF_EVEN));
                // The price uses its own decimaisPreco, so 10.12345 with 3 decimals becomes 10.123
                // while the quantity can use another scale.
                item.setPrecoUnitario(item.getPrecoUnitario().setScale(item.getDecimaisPreco().intValue(), RoundingMode.HALF_EVEN));
            }

        }
    }
}
