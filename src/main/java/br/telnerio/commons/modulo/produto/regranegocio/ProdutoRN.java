package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoAtributo;
import br.telnerio.commons.domain.pojo.ProdutoCusto;
import br.telnerio.commons.domain.pojo.ProdutoDTOWeb;
import br.telnerio.commons.domain.pojo.ProdutoEan;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.ProdutoTag;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.modulo.estoque.regranegocio.SaldoEstoqueRN;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Produtos: busca, gravação com os seus preços, custos, tags e atributos, e os saldos de estoque.
 * O saldo previsto é o saldo menos o que os pedidos (DAV) em aberto ainda vão tirar do estoque.
 */
public class ProdutoRN extends AbstractRegraNegocio<Produto> {

    private static final ProdutoRN INSTANCE = new ProdutoRN();
    private static final ItemProdutoRN<ProdutoPreco> PRECOS = new ItemProdutoRN<>(ProdutoPreco.class);
    private static final ItemProdutoRN<ProdutoCusto> CUSTOS = new ItemProdutoRN<>(ProdutoCusto.class);
    private static final ItemProdutoRN<ProdutoTag> TAGS = new ItemProdutoRN<>(ProdutoTag.class);
    private static final ItemProdutoRN<ProdutoAtributo> ATRIBUTOS = new ItemProdutoRN<>(ProdutoAtributo.class);

    private ProdutoRN() {
        super(Produto.class);
    }

    public static ProdutoRN getInstance() {
        return INSTANCE;
    }

    public Produto buscarPorCodigo(String codigo) {
        return buscarPor("codigo", codigo);
    }

    /**
     * O id do produto do código de barras ou, se não há, do produto com o código; null se nenhum.
     */
    public Long buscarIdPorEanCodigo(String codigo) {
        ProdutoEan produtoEan = ProdutoEanRN.getInstance().buscarPorEan(codigo);
        if (produtoEan != null) {
            return produtoEan.getIdProduto();
        }
        Produto produto = buscarPorCodigo(codigo);
        return produto != null ? produto.getId() : null;
    }

    /**
     * As colunas pedidas do produto, pelo nome; vazio quando o produto não existe.
     */
    public Map<String, Object> buscarValoresPorID(Long id, String... colunas) {
        USelect select = new USelect(getTabela());
        for (String coluna : colunas) {
            select.add(new ColunaSQL(coluna));
        }
        select.add(new Condicao("id", Operador.IGUAL, id));
        Map<String, Object> valores = new HashMap<>();
        try (Sql sql = new Sql(select)) {
            sql.executaQuery();
            if (sql.next()) {
                for (String coluna : colunas) {
                    valores.put(coluna, sql.getObject(coluna));
                }
            }
        }
        return valores;
    }

    public ProdutoDTOWeb buscarProdutoDTOWeb(Sessao sessao, String codigo) {
        Produto produto = buscarPorCodigo(codigo);
        if (produto == null) {
            return null;
        }
        ProdutoDTOWeb produtoDTOWeb = new ProdutoDTOWeb();
        produtoDTOWeb.setId(produto.getId());
        produtoDTOWeb.setCodigo(produto.getCodigo());
        return produtoDTOWeb;
    }

    /**
     * Inclui ou altera o produto e troca os preços, custos, tags e atributos pelos que ele traz
     * (uma lista vazia mantém os que o produto já tem).
     */
    public void gravar(Produto produto) {
        if (produto.getId() == null) {
            inserir(produto);
        } else {
            alterar(produto);
        }
        PRECOS.substituir(produto.getId(), produto.getListaPrecos());
        CUSTOS.substituir(produto.getId(), produto.getListaCustos());
        TAGS.substituir(produto.getId(), produto.getListaTags());
        ATRIBUTOS.substituir(produto.getId(), produto.getListaAtributos());
    }

    /**
     * O saldo do produto na variação, na filial e no local (nulos: todos).
     */
    public BigDecimal getSaldoEstoque(Long idFilial, Long idLocalEstoque, int variacao, Long idProduto) {
        return SaldoEstoqueRN.getInstance().getSaldo(SaldoEstoqueRN.lista(idFilial), idLocalEstoque, variacao, idProduto);
    }

    /**
     * O saldo previsto do produto na variação, na filial e no local (nulos: todos), sem contar os
     * DAVs ignorados (a lista e o id; nulos ou zero, nenhum) e, com data limite, só com os DAVs até
     * essa data.
     */
    public BigDecimal getSaldoPrevistoEstoque(Long idFilial, Long idLocalEstoque, Long idProduto, int variacao, List<Long> idsDavIgnorados, Long idDavIgnorado, LocalDate dataLimite) {
        List<Long> ignorados = new ArrayList<>();
        if (idsDavIgnorados != null) {
            ignorados.addAll(idsDavIgnorados);
        }
        if (!Util.longNullOuZero(idDavIgnorado)) {
            ignorados.add(idDavIgnorado);
        }
        return getSaldosPrevistos(idFilial, idLocalEstoque, variacao, ignorados, dataLimite, idProduto).get(idProduto);
    }

    public BigDecimal getSaldoPrevistoEstoque(Long idFilial, Long idLocalEstoque, Long idProduto, int variacao, Long idDavIgnorado, LocalDate dataLimite) {
        return getSaldoPrevistoEstoque(idFilial, idLocalEstoque, idProduto, variacao, null, idDavIgnorado, dataLimite);
    }

    public BigDecimal getSaldoPrevistoEstoque(Long idFilial, Long idLocalEstoque, Long idProduto, int variacao, List<Long> idsDavIgnorados, LocalDate dataLimite) {
        return getSaldoPrevistoEstoque(idFilial, idLocalEstoque, idProduto, variacao, idsDavIgnorados, null, dataLimite);
    }

    /**
     * O saldo previsto do produto na variação, na filial ou, sem ela, na filial da sessão.
     */
    public BigDecimal getSaldoPrevistoEstoque(Sessao sessao, Long idFilial, Long idProduto, int variacao) {
        return getSaldoPrevistoEstoque(idFilial != null ? idFilial : sessao.getIdFilial(), null, idProduto, variacao, null, null, null);
    }

    /**
     * O saldo de cada produto na variação, nas filiais e nos locais.
     */
    public Map<Long, BigDecimal> getSaldoEstoqueMobile(List<Long> idsFiliais, List<Long> idsLocais, int variacao, Long... idsProdutos) {
        return SaldoEstoqueRN.getInstance().getSaldos(idsFiliais, idsLocais, variacao, idsProdutos);
    }

    /**
     * O saldo previsto de cada produto (sem variação) no local e na filial ou, sem ela, na filial
     * da sessão.
     */
    public Map<Long, BigDecimal> getSaldoPrevistoEstoqueMobile(Long idLocalEstoque, Sessao sessao, Long idFilial, Long... idsProdutos) {
        return getSaldosPrevistos(idFilial != null ? idFilial : sessao.getIdFilial(), idLocalEstoque, 0, null, null, idsProdutos);
    }

    /**
     * O saldo de cada produto em todas as filiais da empresa da sessão.
     */
    public Map<Long, BigDecimal> getSaldoEstoqueTotalMobile(Sessao sessao, Long... idsProdutos) {
        return SaldoEstoqueRN.getInstance().getSaldosEmpresa(sessao.getFilial().getIdEmpresa(), idsProdutos);
    }

    private Map<Long, BigDecimal> getSaldosPrevistos(Long idFilial, Long idLocalEstoque, int variacao, List<Long> idsDavIgnorados, LocalDate dataLimite, Long... idsProdutos) {
        SaldoEstoqueRN saldoEstoqueRN = SaldoEstoqueRN.getInstance();
        Map<Long, BigDecimal> saldos = saldoEstoqueRN.getSaldos(SaldoEstoqueRN.lista(idFilial), SaldoEstoqueRN.lista(idLocalEstoque), variacao, idsProdutos);
        Map<Long, BigDecimal> pendentes = saldoEstoqueRN.getQuantidadesPendentes(idFilial, variacao, idsDavIgnorados, dataLimite, idsProdutos);
        Map<Long, BigDecimal> previstos = new HashMap<>();
        for (Long idProduto : idsProdutos) {
            previstos.put(idProduto, saldos.getOrDefault(idProduto, BigDecimal.ZERO).subtract(pendentes.getOrDefault(idProduto, BigDecimal.ZERO)));
        }
        return previstos;
    }
}
