/*
 * Version 1 of the stock-balance endpoint, marked deprecated in its API documentation, whose list
 * read returns forecast balances only. readAll resolves product, variation, branch and location
 * from the query map, creates the API session from the branch id, then picks one of three forecast
 * calculations.
 */
package br.telnerio.api.publicapi.importacao.produto.saldoestoque;

import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.LocalEstoque;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.estoque.regranegocio.LocalEstoqueRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@DocumentacaoApi(
        titulo = "Saldos em estoque",
        verbosEscrita = "post",
        deprecado = true,
        leituraPorCodigo = false
)
@RequestMapping("/public-api/v1/saldo-estoque")
public class SaldoEstoqueV1ApiController extends SaldoEstoqueApiController {

    @Override
    @DBAutoCommit
    public ResponseEntity<Object> readAll(@RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {

        Produto produto = null;

        if (queryMap.containsKey("produto")) {

            produto = ProdutoRN.getInstance().buscarPorCodigo(queryMap.get("produto"));

        }

        // The product is mandatory: a missing key and an unknown code both end here with a
        // user-facing exception.
        if (produto == null) {

            throw new UnicoMensagemUsuarioException("API42", "Produto não encontrado");

        }

        // Zero means no variation was requested; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        int variacao = 0;

        if (queryMap.containsKey("variacao")) {

            variacao = Integer.parseInt(queryMap.get("variacao"));

        }

        Filial filial = null;

        if (queryMap.containsKey("filial")) {

            filial = FilialRN.getInstance().buscarPorCodigo(queryMap.get("filial"));

        }

        Long idFilial = filial != null ? filial.getId() : null;

        // The session is created only after the branch lookup because it takes the branch id; an
        // unknown branch code passes null.
        criarSessaoApi(idFilial);

        Long idLocalEstoque = null;

        if (queryMap.containsKey("localestoque")) {

            LocalEstoque localEstoque = LocalEstoqueRN.getInstance().buscarPorCodigo(queryMap.get("localestoque"));

            if (localEstoque != null) {

                idLocalEstoque = localEstoque.getId();

            }

        }

        // There are three cases. A product with variations and no variation requested gets
        // VariacaoRN's forecast across its variations; otherwise a non-zero location id uses the
        // location-aware overload; otherwise the session-based overload is used. For example,
        // variacao=2 with a known localestoque takes the second case even for a product with
        // variations.
        if (produto.isPossuiVariacao() && variacao == 0) {

            return ResponseEntity.ok(VariacaoRN.getInstance()
                    .getEstoquePrevisto(idFilial, produto.getId(), idLocalEstoque));

        } else if (!Util.longNullOuZero(idLocalEstoque)) {

            return ResponseEntity.ok(ProdutoRN.getInstance()
                    .getSaldoPrevistoEstoque(idFilial, idLocalEstoque, produto.getId(), variacao, (Long) null, null));

        } else {

            return ResponseEntity.ok(ProdutoRN.getInstance()
                    .getSaldoPrevistoEstoque(SessaoUtil.getSessao(), idFilial, produto.getId(), variacao));

        }

    }

}
