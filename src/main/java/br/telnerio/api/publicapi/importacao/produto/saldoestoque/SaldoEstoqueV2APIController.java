/*
 * Version 2 list read for stock balances, returning SaldoEstoqueResponse rows with current and
 * forecast balances. readAll resolves the optional product, location, variation and branch from
 * the query map and creates the API session. It then runs one of three modes: a single product,
 * every product whose balance changed since a currenttimemillis value, or an empty list when
 * neither applies. Unlike version 1, an absent or unknown product does not raise.
 */
package br.telnerio.api.publicapi.importacao.produto.saldoestoque;

import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.LocalEstoque;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.estoque.regranegocio.LocalEstoqueRN;
import br.telnerio.commons.modulo.estoque.regranegocio.SaldoEstoqueRN;
import br.telnerio.commons.modulo.estoque.regranegocio.SaldoLocalEstoqueRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.core.aop.DBAutoCommit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@DocumentacaoApi(
        titulo = "Saldos em estoque",
        verbosEscrita = "post",
        classeResposta = SaldoEstoqueResponse.class,
        leituraPorCodigo = false
)
@RequestMapping("/public-api/v2/saldo-estoque")
public class SaldoEstoqueV2APIController extends SaldoEstoqueApiController {


    @Override
    @DBAutoCommit
    public ResponseEntity<Object> readAll(@RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {

        Produto produto = null;

        if (queryMap.containsKey("produto")) {

            produto = ProdutoRN.getInstance().buscarPorCodigo(queryMap.get("produto"));

        }

        Long idLocalEstoque = null;

        // Both spellings of the location key are accepted. The lowercase one wins when non-empty,
        // so localestoque=&localEstoque=L1 resolves L1.
        if (queryMap.containsKey("localestoque") || queryMap.containsKey("localEstoque")) {

            String codigoLocalEstoque = !Util.stringNullOrEmpty(queryMap.get("localestoque")) ? queryMap.get("localestoque") : queryMap.get("localEstoque");

            LocalEstoque localEstoque = LocalEstoqueRN.getInstance().buscarPorCodigo(codigoLocalEstoque);

            if (localEstoque != null) {

                idLocalEstoque = localEstoque.getId();

            }

        }

        // Defaults to 0 and applies to every product in both modes; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        int variacao = 0;

        if (queryMap.containsKey("variacao")) {

            variacao = Integer.parseInt(queryMap.get("variacao"));

        }

        Filial filial = null;

        if (queryMap.containsKey("filial")) {

            filial = FilialRN.getInstance().buscarPorCodigo(queryMap.get("filial"));

        }

        Long idFilial = filial != null ? filial.getId() : null;

        // Called after the branch lookup because it takes the branch id; the product, location and
        // branch lookups above run before it.
        criarSessaoApi(idFilial);

        // An unknown product code also falls through to the later branches; for example, produto=X
        // with currenttimemillis falls back to the changed-products mode.
        if (produto != null) {

            BigDecimal saldo;

            BigDecimal saldoPrevisto;

            // The balance rules match the per-variation endpoint. A non-zero location id takes the
            // current balance from SaldoLocalEstoqueRN, scoped to the branch when one was found;
            // without a location, ProdutoRN computes both figures from the branch id.
            if (!Util.longNullOuZero(idLocalEstoque)) {

                if (filial != null) {

                    saldo = SaldoLocalEstoqueRN.getInstance().
                            getQuantidade(Collections.singletonList(filial), idLocalEstoque, variacao, produto.getId());

                } else {

                    saldo = SaldoLocalEstoqueRN.getInstance().getQuantidade(idLocalEstoque, variacao, produto.getId());

                }

                saldoPrevisto = ProdutoRN.getInstance()
                        .getSaldoPrevistoEstoque(idFilial, idLocalEstoque, produto.getId(), variacao, (Long) null, null);

            } else {

                saldo = ProdutoRN.getInstance()
                        .getSaldoEstoque(idFilial, null, variacao, produto.getId());

                saldoPrevisto = ProdutoRN.getInstance()
                        .getSaldoPrevistoEstoque(idFilial, null, produto.getId(), variacao, null, 0L, null);

            }

            // Wrapped in a one-element list so every mode returns a list.
            return ResponseEntity.ok(Collections.singletonList(
                    new SaldoEstoqueResponse(produto.getCodigo(), saldo, saldoPrevisto)));

        } else if (queryMap.containsKey("currenttimemillis")) {

            final List<SaldoEstoqueResponse> estoque = new ArrayList<>();

            // Long.valueOf throws NumberFormatException on a non-numeric value.
            final Long currentTimeMillis = Long.valueOf(queryMap.get("currenttimemillis"));

            final List<Long> idsProdutos;

            // Changed products come from location balances when a location was found, otherwise
            // from branch balances filtered by the possibly null branch id.
            if (!Util.longNullOuZero(idLocalEstoque)) {

                idsProdutos = SaldoLocalEstoqueRN.getInstance()
                        .getProdutosAtualizados(currentTimeMillis, idLocalEstoque);

            } else {

                idsProdutos = SaldoEstoqueRN.getInstance()
                        .getProdutosAtualizados(currentTimeMillis, idFilial);

            }

            for (Long idProduto : idsProdutos) {

                // Only the code is fetched for each id, because the row needs the code while the
                // balance calls take the id.
                Map<String, Object> mapProduto = ProdutoRN.getInstance().buscarValoresPorID(idProduto, "codigo");

                BigDecimal saldo;

                BigDecimal saldoPrevisto;

                // Repeats the single-product calculation for each changed product, with the same
                // location and branch rules.
                if (!Util.longNullOuZero(idLocalEstoque)) {

                    if (filial != null) {

                        saldo = SaldoLocalEstoqueRN.getInstance().
                                getQuantidade(Collections.singletonList(filial), idLocalEstoque, variacao, idProduto);

                    } else {

                        saldo = SaldoLocalEstoqueRN.getInstance().getQuantidade(idLocalEstoque, variacao, idProduto);

                    }

                    saldoPrevisto = ProdutoRN.getInstance()
                            .getSaldoPrevistoEstoque(idFilial, idLocalEstoque, idProduto, variacao, (Long) null, null);

                } else {

                    saldo = ProdutoRN.getInstance()
                            .getSaldoEstoque(idFilial, null, variacao, idProduto);

                    saldoPrevisto = ProdutoRN.getInstance()
                            .getSaldoPrevistoEstoque(idFilial, null, idProduto, variacao, null, 0L, null);

                }

                estoque.add(new SaldoEstoqueResponse((String) mapProduto.get("codigo"), saldo, saldoPrevisto));

            }

            return ResponseEntity.ok(estoque);

        } else {

            // With neither a product nor currenttimemillis, the response is an empty list with
            // status 200 rather than an error.
            return ResponseEntity.ok(Collections.emptyList());

        }

    }

}
