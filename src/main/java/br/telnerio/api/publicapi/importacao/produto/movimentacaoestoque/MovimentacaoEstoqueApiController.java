/*
 * Serves stock movements as a read-only, aggregated public listing. Every create, update, single
 * delete and single read returns HTTP 422 with the parent's inconsistency layout. `readAll`
 * requires at least one date-like filter, splits the query into plain parameters and conditions,
 * and passes both to `readAllExtras`. The query it runs comes from `montarSelect`, which sums
 * entry and exit quantities per branch, product and stock location while excluding cancelled and
 * variation rows. `getOrdenacaoSql` sorts the result by branch and product code.
 */
package br.telnerio.api.publicapi.importacao.produto.movimentacaoestoque;

import br.telnerio.api.publicapi.base.FiltroSeparado;
import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Agrupamento;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Funcao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutMovimentacaoEstoque;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaMovimentacaoEstoque;

@DocumentacaoApi(titulo = "Movimentações de estoque")
@RestController
@RequestMapping("/public-api/v2/movimentacao-estoque")
public class MovimentacaoEstoqueApiController extends AbstractImportacaoApiController<TabelaMovimentacaoEstoque, MovimentacaoEstoqueRequest, ProcessamentoLayoutMovimentacaoEstoque> {

    public MovimentacaoEstoqueApiController() {
        super(ProcessamentoLayoutMovimentacaoEstoque::new, TabelaMovimentacaoEstoque.class);
    }

    @Override
    public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {}

    @Override
    public ResponseEntity<ResponseLayout> create(final MovimentacaoEstoqueRequest movimentacaoEstoqueRequest) {
        // Creation is rejected with HTTP 422 and the parent's inconsistency layout before any
        // processing.
        return new ResponseEntity(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
    }

    @Override
    public ResponseEntity<ResponseLayout> update(final MovimentacaoEstoqueRequest movimentacaoEstoqueRequest) {
        return new ResponseEntity(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
    }

    @Override
    protected ResponseLayout create(final Sessao sessao, final TabelaMovimentacaoEstoque tabelaMovimentacaoEstoque, final ImportacaoBase importacaoBase, final ProcessamentoLayoutMovimentacaoEstoque processamentoLayout) throws UnicoMensagemUsuarioException {
        // The layout-level create and update also return only the inconsistency layout.
        return getResponseLayoutInconsistencia();
    }

    @Override
    protected ResponseLayout update(final Sessao sessao, final TabelaMovimentacaoEstoque tabelaMovimentacaoEstoque, final ImportacaoBase importacaoBase, final ProcessamentoLayoutMovimentacaoEstoque processamentoLayout) throws UnicoMensagemUsuarioException {
        return getResponseLayoutInconsistencia();
    }

    @Override
    public ResponseEntity<String> delete(final String codigo) {
        // The public delete and single read answer 422 with the same layout body.
        return new ResponseEntity(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
    }

    @Override
    public ResponseEntity<TabelaMovimentacaoEstoque> read(final String codigo, final String filial) {
        return new ResponseEntity(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
    }

    @Override
    @DBAutoCommit
    public ResponseEntity<Object> readAll(@RequestParam final Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        // Only parameter names are checked, case-insensitively, for the substring "DATA". For
        // example, `dataInicial` passes, while a query with only `filial` gets 422 with the
        // message below. An empty value under a matching name still passes.
        if(queryMap.keySet().stream().noneMatch(item -> item.toUpperCase().contains("DATA"))) {
            ResponseLayout response = getResponseLayoutInconsistencia();
            response.setErros(Collections.singletonList("A data é um filtro obrigatório."));
            return new ResponseEntity<>(response, HttpStatus.UNPROCESSABLE_ENTITY);
        }
        // The second argument is true here. Only the split result, a map plus a condition list, is
        // passed on to the parent's `readAllExtras`.
        FiltroSeparado filtroSeparado = getSepararFiltro(queryMap, true);
        Map<String, String> mapQuery = filtroSeparado.getMapQuery();
        List<Condicao> listaCondicoes = filtroSeparado.getListaCondicao();
        return super.readAllExtras(mapQuery, listaCondicoes);
    }

    @Override
    protected USelect montarSelect() {
        // The base query over the `movimentoestoque` table, used for the listing.
        USelect select = new USelect("movimentoestoque");

        // Branch, product and stock-location fields are reached through the named foreign keys and
        // aliased. The aliases are what the grouping and ordering below refer to.
        ColunaSQL colunaCodigoFilial = new ColunaSQL("codigo", "codigoFilial", new String[]{"fk_movimentoestoque_filial"});
        ColunaSQL colunaNomeFilial = new ColunaSQL("nome", "nomeFilial", new String[]{"fk_movimentoestoque_filial"});

        ColunaSQL colunaCodigoProduto = new ColunaSQL("codigo", "codigoProduto", new String[]{"fk_movimentoestoque_produto"});
        ColunaSQL colunaNomeProduto = new ColunaSQL("nome", "nomeProduto", new String[]{"fk_movimentoestoque_produto"});

        ColunaSQL colunaCodigoLocalEstoque = new ColunaSQL("codigo", "codigoLocalEstoque", new String[]{"fk_movimentoestoque_locest"});
        ColunaSQL colunaDescricaoLocalEstoque = new ColunaSQL("descricao", "descricaoLocalEstoque", new String[]{"fk_movimentoestoque_locest"});

        // Entry and exit quantities are summed, so each output row holds totals rather than single
        // movements.
        ColunaSQL colunaQuantidadeEntrada = new ColunaSQL(Funcao.SUM, "quantidadeentrada", "quantidadeentrada", new Object[0]);
        ColunaSQL colunaQuantidadeSaida = new ColunaSQL(Funcao.SUM, "quantidadesaida", "quantidadesaida", new Object[0]);

        select.add(colunaCodigoFilial);
        select.add(colunaNomeFilial);

        select.add(colunaCodigoProduto);
        select.add(colunaNomeProduto);

        select.add(colunaCodigoLocalEstoque);
        select.add(colunaDescricaoLocalEstoque);

        select.add(colunaQuantidadeEntrada);
        select.add(colunaQuantidadeSaida);

        // `cancelado` and `variacao` are the columns the fixed conditions below test. `data`
        // matches the date filter that `readAll` insists on.
        select.add(new Referencia("variacao"));
        select.add(new Referencia("cancelado"));
        select.add(new Referencia("data"));

        // These filters are built into the base query: only rows with `cancelado` = 0 and
        // `variacao` = 0 are summed.
        select.add(new Condicao("cancelado", Operador.IGUAL, 0));
        select.add(new Condicao("variacao", Operador.IGUAL, 0));

        // Grouping by all six aliased columns gives one row per branch, product and stock
        // location. For example, two movements of the same product, branch and location with
        // entries 5 and 3 become one row with `quantidadeentrada` 8.
        select.add(new Agrupamento("codigoFilial"));
        select.add(new Agrupamento("nomeFilial"));

        select.add(new Agrupamento("codigoProduto"));
        select.add(new Agrupamento("nomeProduto"));

        select.add(new Agrupamento("codigoLocalEstoque"));
        select.add(new Agrupamento("descricaoLocalEstoque"));

        return select;
    }

    @Override
    protected List<Ordem> getOrdenacaoSql() {
        // Rows are sorted by branch code, then product code. No order is set here for the
        // location, so rows for one branch and product at different locations have no defined
        // order between them.
        List<Ordem> listaOrdenacao = new ArrayList<>();

        listaOrdenacao.add(new Ordem("codigoFilial"));
        listaOrdenacao.add(new Ordem("codigoProduto"));
        return listaOrdenacao;
    }
}
