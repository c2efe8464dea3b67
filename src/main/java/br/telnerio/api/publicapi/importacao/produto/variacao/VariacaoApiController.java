/*
 * Exposes variation import over REST. Create and update run one TabelaVariacao through
 * ImportacaoBase.processarLayout with the shared ProcessamentoLayoutVariacao, and write only when
 * the import model holds no errors. The /importar endpoint does the same for a whole list inside
 * one transaction. Reading or deleting a single record is refused with a user-message exception. A
 * separate endpoint builds a row-by-column balance grid for a product's variations, and readAll
 * lists a product's variations when a produto parameter is given.
 */
package br.telnerio.api.publicapi.importacao.produto.variacao;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.mobile.dto.SaldoVariacaoDTO;
import br.telnerio.api.publicapi.mobile.dto.VariacaoDTO;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.ProdutoDTOWeb;
import br.telnerio.commons.domain.pojo.SaldoEstoque;
import br.telnerio.commons.domain.pojo.SaldoLocalEstoque;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.regranegocio.VariacaoCommonRN;
import br.telnerio.commons.modulo.estoque.regranegocio.SaldoEstoqueRN;
import br.telnerio.commons.modulo.estoque.regranegocio.SaldoLocalEstoqueRN;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutVariacao;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaVariacao;

@RestController
@DocumentacaoApi(titulo = "Variações de produto",
    verbosEscrita = {"post", "put", "delete"})
@RequestMapping(value = "/public-api/v1/variacoes")
public class VariacaoApiController
    extends AbstractImportacaoApiController<TabelaVariacao, VariacaoRequest, ProcessamentoLayoutVariacao> {

  public VariacaoApiController() {
    super(ProcessamentoLayoutVariacao::new, TabelaVariacao.class);
  }

  // -- DELETE --
  @Override
  public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {
    // Deletion is not offered: every call fails with code API22 before any lookup.
    throw new UnicoMensagemUsuarioException("API22", "Operação não permitida para variação.");
  }

  // -- CRIAR --
  @Override
  protected ResponseLayout create(Sessao sessao, TabelaVariacao tabelaVariacao, ImportacaoBase importacaoBase,
                                  ProcessamentoLayoutVariacao processamentoLayout)
      throws UnicoMensagemUsuarioException {
    // Create and update both go through gravarVariacao and differ only in the last flag, which
    // processarLayout receives as its update argument.
    return gravarVariacao(sessao, tabelaVariacao, importacaoBase, processamentoLayout, false);
  }

  // -- ATUALIZAR --
  @Override
  protected ResponseLayout update(Sessao sessao, TabelaVariacao tabelaVariacao, ImportacaoBase importacaoBase,
                                  ProcessamentoLayoutVariacao processamentoLayout)
      throws UnicoMensagemUsuarioException {
    return gravarVariacao(sessao, tabelaVariacao, importacaoBase, processamentoLayout, true);
  }

  // -- LER --
  @Override
  public ResponseEntity<TabelaVariacao> read(@PathVariable String codigo, @RequestParam(required = false) String filial)
      throws UnicoMensagemUsuarioException {
    // Reading one variation by code is refused with API14; listing goes through readAll.
    throw new UnicoMensagemUsuarioException("API14", "Operação não permitida para variação.");
  }

  // -- IMPORTAR EM LOTE ( /importar ) --
  @DocumentacaoApi(resumo = "Importar variações em lote",
      descricao = "Importa várias variações em uma única requisição — o corpo é uma LISTA de variações (sem envelope).")
  @PostMapping(value = "/importar")
  @DBTransaction
  public ResponseLayout importarVariacoes(@RequestBody List<TabelaVariacao> variacoes)
      throws UnicoMensagemUsuarioException {
    // The API session is set up before it is read back through SessaoUtil and before the import
    // objects are built.
    criarSessaoApi();
    Sessao sessao = SessaoUtil.getSessao();
    ImportacaoBase importacaoBase = newImportacaoBase();
    ProcessamentoLayoutVariacao processamentoLayout = newProcessamentoLayout(importacaoBase);

    // Processa todas as variações e só grava se nenhuma gerou erro
    List<TabelaVariacao> tabelasVariacao = variacoes.stream()
        .sorted(Comparator.comparing(TabelaVariacao::getTipoRegistro))
        .unordered()
        .collect(Collectors.toList());

    // Entries were sorted by getTipoRegistro above, so records of the same type are processed
    // together. Every entry feeds the same ImportacaoBase model, so errors and warnings from all
    // of them accumulate there.
    for (TabelaVariacao tabelaVariacao : tabelasVariacao) {
      // validarCampos runs on each raw entry before layout processing sees it.
      validarCampos(tabelaVariacao);
      importacaoBase.processarLayout(sessao, tabelaVariacao, processamentoLayout, 0, false);
    }

    ResponseLayout responseLayout = new ResponseLayout();
    // Errors are copied into the response even when the list is empty. A non-empty list ends the
    // request here with warnings attached, so gravarVariacoes never runs and no entry is written,
    // not even those without errors.
    List<UnicoImportacaoException> erros = importacaoBase.getModel().getErros();
    responseLayout.setErros(converterExcecoes(erros));
    if (!Util.listNullOrEmpty(erros)) {
      responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));
      return responseLayout;
    }
    // Reached only when no entry produced an error; all processed variations are written by this
    // one call within the transaction. Warnings are read afterwards, so any raised during the
    // write are included.
    importacaoBase.gravarVariacoes(sessao);
    responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));

    return responseLayout;
  }

  // -- BUSCA VARIACAO --
  @RequestMapping(value = "/busca-variacao-com-saldo")
  @DBTransaction
  public VariacaoDTO buscaVariacaoComSaldo(@RequestParam String codigoProduto, @RequestParam Long idLocalEstoque) {
    criarSessaoApi();
    VariacaoDTO variacaoDTO = new VariacaoDTO();
    Long idFilial = SessaoUtil.getSessao().getIdFilial();
    // idProduto feeds the variation lookup and both balance queries below.
    Long idProduto = ProdutoRN.getInstance().buscarIdPorEanCodigo(codigoProduto);

    List<Variacao> variacoes = VariacaoRN.getInstance().buscarListaPorIdProduto(idProduto, true);

    // Variations are split by type id into columns and rows; variations of any other type are left
    // out of the grid.
    variacaoDTO.setColunas(
        variacoes.stream().filter(variacao -> TipoVariacao.TIPO_COLUNA.getId().equals(variacao.getTipo().getId()))
            .collect(Collectors.toList()));

    variacaoDTO.setLinhas(
        variacoes.stream().filter(variacao -> TipoVariacao.TIPO_LINHA.getId().equals(variacao.getTipo().getId()))
            .collect(Collectors.toList()));

    Map<Integer, BigDecimal> mapVariacoes;
    // A null or zero idLocalEstoque selects filial-wide balances from SaldoEstoqueRN; otherwise
    // balances are limited to that stock location. In both branches quantities are summed per
    // variation number, so balance records of 2 and 3 for variation 103 become one entry of 5.
    if (!Util.longNullOuZero(idLocalEstoque)) {
      mapVariacoes = SaldoLocalEstoqueRN.getInstance().buscarListaSaldoLocalEstoque(idFilial, idLocalEstoque, idProduto)
          .stream()
          .collect(
              Collectors.groupingBy(SaldoLocalEstoque::getVariacao,
                  Collectors.mapping(SaldoLocalEstoque::getQuantidade, Collectors.reducing(BigDecimal.ZERO, BigDecimal::add))));
    } else {
      mapVariacoes = SaldoEstoqueRN.getInstance().getSaldoPorProduto(idFilial, idProduto).stream()
          .collect(
              Collectors.groupingBy(SaldoEstoque::getVariacao,
                  Collectors.mapping(SaldoEstoque::getQuantidade, Collectors.reducing(BigDecimal.ZERO, BigDecimal::add))));
    }

    // Every row is paired with every column, so 2 rows and 3 columns give 6 entries in
    // variacoesSaldo, row by row. With no rows or no columns the grid is empty.
    variacaoDTO.getLinhas().forEach(linha -> {
      variacaoDTO.getColunas().forEach(coluna -> {
        // The cell number is (row order − 1) × 100 + column order. For example, row 2 and column 3
        // give 103, and row 1 and column 5 give 5. This number is the key looked up in
        // mapVariacoes, so the balance records must use the same numbering.
        int ordem = (linha.getOrdem() - 1) * 100 + coluna.getOrdem();
        // Uses "row/column" descriptions, or only the column description when the row has none.
        String descVariacao =
            !Util.stringNullOrEmpty(linha.getDescricao()) ? linha.getDescricao() + "/" + coluna.getDescricao()
                                                          : coluna.getDescricao();

        SaldoVariacaoDTO saldoVariacaoDTO = new SaldoVariacaoDTO();
        saldoVariacaoDTO.setDescVariacao(descVariacao);
        saldoVariacaoDTO.setOrdemVariacao(ordem);
        // A cell with no balance record shows zero rather than null.
        saldoVariacaoDTO.setSaldo(mapVariacoes.getOrDefault(ordem, BigDecimal.ZERO));
        // The expected balance is queried once per cell, with the same location id the grid used,
        // which may be null.
        saldoVariacaoDTO.setSaldoPrevisto(ProdutoRN.getInstance()
            .getSaldoPrevistoEstoque(idFilial, idLocalEstoque, idProduto, ordem, (List) null, null));

        variacaoDTO.getVariacoesSaldo().add(saldoVariacaoDTO);
      });
    });

    return variacaoDTO;
  }

  // -- LER TODOS --
  @Override
  @DBAutoCommit
  public ResponseEntity<Object> readAll(@RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
    criarSessaoApi();
    final Sessao sessao = SessaoUtil.getSessao();

    // Only the produto parameter switches to this listing; any other query goes to the inherited
    // readAll.
    if (queryMap.containsKey("produto")) {
      ProdutoDTOWeb produto = ProdutoRN.getInstance().buscarProdutoDTOWeb(sessao, queryMap.get("produto"));
      if (produto == null) {
        throw new UnicoMensagemUsuarioException("API90", "Produto não encontrado para a busca das variações.");
      }

      List<TabelaVariacao> respVariacoes = new ArrayList<>();
      // Only TIPO_VARIACAO variations are listed, not rows or columns. Each one becomes a
      // TabelaVariacao carrying the product code, the description and the order number as text in
      // the variacao field.
      List<Variacao> variacaos =
          VariacaoCommonRN.getInstance().buscarListaPorIdProdutoTipo(produto.getId(), TipoVariacao.TIPO_VARIACAO);
      variacaos.forEach(v -> {
        TabelaVariacao tabelaVariacao = new TabelaVariacao();
        tabelaVariacao.setProduto(produto.getCodigo());
        tabelaVariacao.setDescricao(v.getDescricao());
        tabelaVariacao.setVariacao(v.getOrdem().toString());
        respVariacoes.add(tabelaVariacao);
      });
      return ResponseEntity.ok(respVariacoes);
    }
    return super.readAll(queryMap);
  }

  // Processes one record, then writes only if the import model holds no errors. Errors and
  // warnings are returned either way; on success, warnings are read after gravarVariacoes so any
  // raised during the write are included.
  private ResponseLayout gravarVariacao(Sessao sessao, TabelaVariacao tabelaVariacao, ImportacaoBase importacaoBase,
                                        ProcessamentoLayoutVariacao processamentoLayout, boolean update)
      throws UnicoMensagemUsuarioException {
    importacaoBase.processarLayout(sessao, tabelaVariacao, processamentoLayout, 0, update);
    ResponseLayout responseLayout = new ResponseLayout();
    List<UnicoImportacaoException> erros = importacaoBase.getModel().getErros();
    responseLayout.setErros(converterExcecoes(erros));
    if (!Util.listNullOrEmpty(erros)) {
      responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));
      return responseLayout;
    }
    importacaoBase.gravarVariacoes(sessao);
    responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));
    return responseLayout;
  }
}
