/*
 * Serves the stock-balance API on top of the generic import controller. Writes go through create,
 * which runs layout processing and saves the balances only when that processing reported no
 * errors. Update, delete and read by code always reject the call with a user-facing exception. Two
 * extra GET endpoints compute balances directly from the product, branch and stock-location
 * business rules: one returns a row per product variation, the other returns current, forecast and
 * total figures for one product. The versioned subclasses supply the URL prefix and readAll.
 */
package br.telnerio.api.publicapi.importacao.produto.saldoestoque;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.LocalEstoque;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.regranegocio.VariacaoCommonRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.estoque.regranegocio.LocalEstoqueRN;
import br.telnerio.commons.modulo.estoque.regranegocio.SaldoLocalEstoqueRN;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutSaldoEstoque;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.core.aop.DBAutoCommit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import unico.importacao.TabelaSaldoEstoque;

public abstract class SaldoEstoqueApiController
        extends AbstractImportacaoApiController<TabelaSaldoEstoque, SaldoEstoqueRequest, ProcessamentoLayoutSaldoEstoque> {

    public SaldoEstoqueApiController() {

        // Hands the base class a constructor reference for ProcessamentoLayoutSaldoEstoque
        // instances together with the TabelaSaldoEstoque class.
        super(ProcessamentoLayoutSaldoEstoque::new, TabelaSaldoEstoque.class);

    }

    /**
     * Validates first and writes second: processarLayout fills the import model's error and
     * warning lists, and gravarSaldosEstoque runs only when the error list is null or empty.
     */
    @Override
    protected ResponseLayout create(Sessao sessao, TabelaSaldoEstoque tabelaSaldoEstoque, ImportacaoBase importacaoBase,
                                    ProcessamentoLayoutSaldoEstoque processamentoLayout) throws UnicoMensagemUsuarioException {

        importacaoBase.processarLayout(sessao, tabelaSaldoEstoque, processamentoLayout,
                0, false);

        final ResponseLayout responseLayout = new ResponseLayout();

        List<UnicoImportacaoException> erros = importacaoBase.getModel().getErros();

        // Errors are converted before the check, so the response carries them in both outcomes.
        responseLayout.setErros(converterExcecoes(erros));

        // A single error is enough to skip gravarSaldosEstoque entirely; the caller then gets the
        // errors plus whatever warnings processing produced.
        if (!Util.listNullOrEmpty(erros)) {

            responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));

            return responseLayout;

        }

        importacaoBase.gravarSaldosEstoque(sessao);

        // Warnings are read after the write, so the response shows the model's warning list as it
        // stands once gravarSaldosEstoque returns.
        responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));

        return responseLayout;

    }

    /**
     * Balances cannot be changed through this API; the call always fails with a user-facing
     * message.
     */
    @Override
    protected ResponseLayout update(Sessao sessao, TabelaSaldoEstoque tabelaSaldoEstoque, ImportacaoBase importacaoBase,
                                    ProcessamentoLayoutSaldoEstoque processamentoLayout) throws UnicoMensagemUsuarioException {

        throw new UnicoMensagemUsuarioException("API34", "Operação não permitida para saldo de estoque.");

    }

    /**
     * Deleting by id is likewise always refused.
     */
    @Override
    public void delete(Sessao sessao, String id) throws UnicoMensagemUsuarioException {

        throw new UnicoMensagemUsuarioException("API25", "Operação não permitida para saldo de estoque.");

    }

    /**
     * Reading a single balance by code is always refused; list reads go through readAll in the
     * subclasses.
     */
    @Override
    public ResponseEntity<TabelaSaldoEstoque> read(String codigo, @RequestParam(required = false) String filial) throws UnicoMensagemUsuarioException {

        throw new UnicoMensagemUsuarioException("API26", "Operação não permitida para saldo de estoque.");

    }

    /**
     * Builds one response row per variation, in the order VariacaoCommonRN returns them. Each
     * variation's ordem serves as both the row code and the key for the balance lookups.
     */
    @DocumentacaoApi(
            resumo = "Saldo por variação",
            descricao = "Lista o saldo em estoque de cada variação do produto (`produto` é obrigatório). "
                    + "Filtros opcionais: `filial` e `localestoque` (códigos). Retorna, por variação: "
                    + "`codigo`, `variacao` (descrição), `saldo` e `saldoPrevisto`."
    )
    @GetMapping("/variacao")
    @DBAutoCommit
    public List<SaldoEstoqueVariacaoResponse> buscarSaldoVariacao(
            @RequestParam("produto") String codigoProduto,
            @RequestParam(name = "filial", required = false) String codigoFilial,
            @RequestParam(name = "localestoque", required = false) String localestoque) throws UnicoMensagemUsuarioException {

        // Runs before any lookup, so the business-rule calls below come after the API session is
        // set up with the requested branch code, which may be null.
        criarSessaoApi(codigoFilial);

        final Produto produto = ProdutoRN.getInstance().buscarPorCodigo(codigoProduto);

        // A missing product is the only lookup failure that raises; unknown branch or location
        // codes below just leave their filter unset.
        if (produto == null) {

            throw new UnicoMensagemUsuarioException("API44", "Produto não encontrado.");

        }

        Long idFilial = null;

        Filial filial = null;

        // An unknown or empty branch code leaves both filial and idFilial null, so the
        // branch-scoped getQuantidade overload is never taken and the ProdutoRN calls receive a
        // null branch id.
        if (!Util.stringNullOrEmpty(codigoFilial)) {

            filial = FilialRN.getInstance().buscarPorCodigo(codigoFilial);

            if (filial != null) {

                idFilial = filial.getId();

            }

        }

        Long idLocalEstoque = null;

        if (!Util.stringNullOrEmpty(localestoque)) {

            LocalEstoque localEstoque = LocalEstoqueRN.getInstance().buscarPorCodigo(localestoque);

            if (localEstoque != null) {

                idLocalEstoque = localEstoque.getId();

            }

        }

        final List<Variacao> variacoes = VariacaoCommonRN.getInstance()
                .buscarListaPorIdProdutoTipo(produto.getId(), TipoVariacao.TIPO_VARIACAO);

        final List<SaldoEstoqueVariacaoResponse> saldoVariacao = new ArrayList<>();

        for (Variacao variacao : variacoes) {

            BigDecimal saldo;

            BigDecimal saldoPrevisto;

            // A location id of null or 0 counts as absent. With a location, the current balance
            // comes from SaldoLocalEstoqueRN, scoped to the branch when one was found. For
            // example, localestoque=L1 with no filial uses the getQuantidade(idLocalEstoque, ...)
            // overload.
            if (!Util.longNullOuZero(idLocalEstoque)) {

                if (filial != null) {

                    saldo = SaldoLocalEstoqueRN.getInstance().
                            getQuantidade(Collections.singletonList(filial), idLocalEstoque, variacao.getOrdem(), produto.getId());

                } else {

                    saldo = SaldoLocalEstoqueRN.getInstance().getQuantidade(idLocalEstoque, variacao.getOrdem(), produto.getId());

                }

                // The forecast always comes from ProdutoRN; only this branch passes the location
                // id.
                saldoPrevisto = ProdutoRN.getInstance()
                        .getSaldoPrevistoEstoque(idFilial, idLocalEstoque, produto.getId(), variacao.getOrdem(), (Long) null, null);

            } else {

                // Without a location, ProdutoRN computes both the balance and the forecast from
                // the branch id alone.
                saldo = ProdutoRN.getInstance()
                        .getSaldoEstoque(idFilial, null, variacao.getOrdem(), produto.getId());

                saldoPrevisto = ProdutoRN.getInstance()
                        .getSaldoPrevistoEstoque(idFilial, null, produto.getId(), variacao.getOrdem(), null, 0L, null);

            }

            saldoVariacao.add(new SaldoEstoqueVariacaoResponse(variacao.getOrdem(), variacao.getDescricao(), saldo, saldoPrevisto));

        }

        return saldoVariacao;

    }

    /**
     * Undocumented endpoint that returns three figures for one product under the keys
     * saldoPrevisto, saldo and saldoTotal; it reads the current session directly instead of
     * creating an API session.
     */
    @DocumentacaoApi(ignorar = true)
    @GetMapping("/por-produto")
    @DBAutoCommit
    public HashMap<String, BigDecimal> saldoProduto(@RequestParam("codigoProduto") String codigoProduto, @RequestParam(value = "idLocalEstoque", required = false) Long idLocalEstoque) throws UnicoMensagemUsuarioException {

        Sessao sessao = SessaoUtil.getSessao();

        final Produto produto = ProdutoRN.getInstance().buscarPorCodigo(codigoProduto);

        if (produto == null) {

            throw new UnicoMensagemUsuarioException("API44", "Produto não encontrado.");

        }

        // An absent idLocalEstoque falls back to the session user's working location; for example,
        // no parameter and a user working in location 5 queries location 5.
        Long _idLocalEstoque = idLocalEstoque == null ? sessao.getUsuario().getIdLocalEstoqueTrabalho() : idLocalEstoque;

        // A null or zero location becomes a null list, which is passed to getSaldoEstoqueMobile in
        // place of a one-element list.
        List<Long> locaisEstocagem = !Util.longNullOuZero(_idLocalEstoque) ? Collections.singletonList(_idLocalEstoque) : null;

        Map<Long, BigDecimal> saldoEstoquePrevistoProdutos = ProdutoRN.getInstance().getSaldoPrevistoEstoqueMobile(_idLocalEstoque, sessao, sessao.getIdFilial(), produto.getId());

        // The current balance is limited to the session's branch.
        Map<Long, BigDecimal> saldoEstoqueProdutos = ProdutoRN.getInstance().getSaldoEstoqueMobile(Collections.singletonList(sessao.getIdFilial()), locaisEstocagem, 0, produto.getId());

        Map<Long, BigDecimal> saldoEstoqueTotalProdutos = ProdutoRN.getInstance().getSaldoEstoqueTotalMobile(sessao, produto.getId());

        HashMap<String, BigDecimal> map = new HashMap<>();

        // The three maps are keyed by product id, so a product missing from any map reports zero
        // for that figure rather than null.
        map.put("saldoPrevisto", saldoEstoquePrevistoProdutos.getOrDefault(produto.getId(), BigDecimal.ZERO));

        map.put("saldo", saldoEstoqueProdutos.getOrDefault(produto.getId(), BigDecimal.ZERO));

        map.put("saldoTotal", saldoEstoqueTotalProdutos.getOrDefault(produto.getId(), BigDecimal.ZERO));

        return map;

    }

}
