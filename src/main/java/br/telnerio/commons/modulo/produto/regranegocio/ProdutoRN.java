package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.ComplementoProdutoFilial;
import br.telnerio.commons.domain.pojo.ConsultaPrecoProduto;
import br.telnerio.commons.domain.pojo.Filial;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Produtos: busca, gravação com os seus preços, custos, tags e atributos, e os saldos de estoque.
 * O saldo previsto é o saldo menos o que os pedidos (DAV) em aberto ainda vão tirar do estoque.
 */
public class ProdutoRN extends AbstractRegraNegocio<Produto> {

    private static final ProdutoRN INSTANCE = new ProdutoRN();
    /**
     * Plain item rules for the product's child tables, used by gravar and by the price lookups and
     * writes below.
     */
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
        // The additional EAN table is checked first. A value that is an extra EAN of one product
        // and the codigo of another resolves to the EAN's product.
        ProdutoEan produtoEan = ProdutoEanRN.getInstance().buscarPorEan(codigo);
        if (produtoEan != null) {
            return produtoEan.getIdProduto();
        }
        Produto produto = buscarPorCodigo(codigo);
        return produto != null ? produto.getId() : null;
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
        // The product is saved first because substituir stamps every item with produto.getId(),
        // which a new product only has after inserir.
        if (produto.getId() == null) {
            inserir(produto);
        } else {
            alterar(produto);
        }
        // Each list is replaced on its own, so an empty list leaves only that kind of item
        // untouched.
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
        // The ignored ids are copied into a new list, so the caller's list is never modified.
        List<Long> ignorados = new ArrayList<>();
        if (idsDavIgnorados != null) {
            ignorados.addAll(idsDavIgnorados);
        }
        if (!Util.longNullOuZero(idDavIgnorado)) {
            ignorados.add(idDavIgnorado);
        }
        // Never null: getSaldosPrevistos puts an entry for every requested id.
        return getSaldosPrevistos(idFilial, idLocalEstoque, variacao, ignorados, dataLimite, idProduto).get(idProduto);
    }

    /**
     * Same as the full overload with a single ignored DAV.
     */
    public BigDecimal getSaldoPrevistoEstoque(Long idFilial, Long idLocalEstoque, Long idProduto, int variacao, Long idDavIgnorado, LocalDate dataLimite) {
        return getSaldoPrevistoEstoque(idFilial, idLocalEstoque, idProduto, variacao, null, idDavIgnorado, dataLimite);
    }

    /**
     * Same as the full overload with only the list of ignored DAVs.
     */
    public BigDecimal getSaldoPrevistoEstoque(Long idFilial, Long idLocalEstoque, Long idProduto, int variacao, List<Long> idsDavIgnorados, LocalDate dataLimite) {
        return getSaldoPrevistoEstoque(idFilial, idLocalEstoque, idProduto, variacao, idsDavIgnorados, null, dataLimite);
    }

    /**
     * O saldo previsto do produto na variação, na filial ou, sem ela, na filial da sessão.
     */
    public BigDecimal getSaldoPrevistoEstoque(Sessao sessao, Long idFilial, Long idProduto, int variacao) {
        // No local, no ignored DAVs and no date limit: every open DAV of the filial counts.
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
        // Variation 0, no ignored DAVs and no date limit.
        return getSaldosPrevistos(idFilial != null ? idFilial : sessao.getIdFilial(), idLocalEstoque, 0, null, null, idsProdutos);
    }

    /**
     * O saldo de cada produto em todas as filiais da empresa da sessão.
     */
    public Map<Long, BigDecimal> getSaldoEstoqueTotalMobile(Sessao sessao, Long... idsProdutos) {
        // sessao.getFilial() must be set; its company picks the filiais.
        return SaldoEstoqueRN.getInstance().getSaldosEmpresa(sessao.getFilial().getIdEmpresa(), idsProdutos);
    }

    private Map<Long, BigDecimal> getSaldosPrevistos(Long idFilial, Long idLocalEstoque, int variacao, List<Long> idsDavIgnorados, LocalDate dataLimite, Long... idsProdutos) {
        SaldoEstoqueRN saldoEstoqueRN = SaldoEstoqueRN.getInstance();
        // Stock and pending quantities come from two queries over the same products and filial.
        // Only the stock query is narrowed by local.
        Map<Long, BigDecimal> saldos = saldoEstoqueRN.getSaldos(SaldoEstoqueRN.lista(idFilial), SaldoEstoqueRN.lista(idLocalEstoque), variacao, idsProdutos);
        Map<Long, BigDecimal> pendentes = saldoEstoqueRN.getQuantidadesPendentes(idFilial, variacao, idsDavIgnorados, dataLimite, idsProdutos);
        Map<Long, BigDecimal> previstos = new HashMap<>();
        for (Long idProduto : idsProdutos) {
            // A product missing from either map counts that side as zero. Example: a stock of 10
            // and 3 pending gives 7. A stock of none and 3 pending gives -3.
            previstos.put(idProduto, saldos.getOrDefault(idProduto, BigDecimal.ZERO).subtract(pendentes.getOrDefault(idProduto, BigDecimal.ZERO)));
        }
        return previstos;
    }

    /**
     * Uses the product's own ean column, not the additional EAN table.
     */
    public Produto buscarPorEanProduto(String ean) {
        return buscarPor("ean", ean);
    }

    public Produto buscaProdutoPorEanAdicional(String ean) {
        ProdutoEan produtoEan = ProdutoEanRN.getInstance().buscarPorEan(ean);
        // Null when the EAN is not in the additional table.
        return produtoEan != null ? buscarPorId(produtoEan.getIdProduto()) : null;
    }

    /**
     * O produto de um código de barras gerado na filial: 13 dígitos, "2", o código da filial em
     * dois dígitos, o código do produto em nove e o dígito verificador.
     */
    public Produto buscaProdutoPorCodigoBarrasGerado(String codigoBarras, Filial filial) {
        // The filial code is left-padded with zeros to two places. Example: filial 7 gives prefix
        // "207". A code of three or more characters is not cut, so no 13-digit code can match it.
        String prefixo = "2" + String.format("%2s", filial.getCodigo()).replace(' ', '0');
        if (codigoBarras.length() != 13 || !codigoBarras.startsWith(prefixo) || !Util.isInteger(codigoBarras)) {
            return null;
        }
        // Takes digits 4 to 12, and parseLong drops the leading zeros. Example: "2070000012345"
        // gives "000001234", which becomes codigo "1234". The last digit is not read.
        return buscarPorCodigo(String.valueOf(Long.parseLong(codigoBarras.substring(3, 12))));
    }

    /**
     * O produto com o código; sem ele, COM280003.
     */
    public Produto buscarProduto(String codigo, Sessao sessao) throws UnicoMensagemUsuarioException {
        Produto produto = buscarPorCodigo(codigo);
        if (produto == null) {
            throw new UnicoMensagemUsuarioException("COM280003", "Produto não encontrado.");
        }
        return produto;
    }

    /**
     * O preço de venda do produto na filial da sessão; sem ele, o do cadastro do produto.
     */
    public BigDecimal getPrecoBaseCadastroProduto(Sessao sessao, Produto produto) {
        // A filial row with a null price also falls back to the product's price.
        ProdutoPreco preco = buscarPrecoFilial(produto.getId(), sessao.getIdFilial());
        return preco != null && preco.getPreco() != null ? preco.getPreco() : produto.getPreco();
    }

    /**
     * O preço de venda do produto na filial, com a promoção e o preço original dela; sem preço na
     * filial, o do cadastro do produto.
     */
    public ProdutoPreco getPreco(ConsultaPrecoProduto consulta) {
        ProdutoPreco preco = buscarPrecoFilial(consulta.getProduto().getId(), consulta.getFilial().getId());
        if (preco == null) {
            // When the filial has no price row, a new unsaved row is returned, so callers cannot
            // rely on an id.
            preco = new ProdutoPreco();
        }
        if (preco.getPreco() == null) {
            preco.setPreco(consulta.getProduto().getPreco());
        }
        return preco;
    }

    /**
     * Grava o preço de venda do produto na filial da sessão.
     */
    public void alterarPrecoMobile(Sessao sessao, String codigo, BigDecimal valor) throws UnicoMensagemUsuarioException {
        Produto produto = buscarProduto(codigo, sessao);
        ProdutoPreco preco = buscarPrecoFilial(produto.getId(), sessao.getIdFilial());
        if (preco == null) {
            preco = new ProdutoPreco();
            preco.setIdProduto(produto.getId());
            preco.setIdFilial(sessao.getIdFilial());
            // The new row gets the same pauta that buscarPrecoFilial filters on, so the next call
            // finds it instead of creating another.
            preco.setPauta("");
        }
        preco.setPreco(valor);
        // The null id of a new row selects INCLUIR.
        PRECOS.gravar(preco.getId() == null ? INCLUIR : ALTERAR, preco, sessao);
    }

    /**
     * Grava o endereço do produto no depósito: com ESTOQUE_PRODUTO_FILIAL, o da filial da sessão.
     */
    public void alterarEnderecoProdutoMobile(Sessao sessao, String codigo, String endereco) throws UnicoMensagemUsuarioException {
        Produto produto = buscarProduto(codigo, sessao);
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ESTOQUE_PRODUTO_FILIAL)) {
            // buscarConfiguracaoEstoque returns an unsaved record when the filial has none. Its
            // null id then selects INCLUIR below.
            ComplementoProdutoFilial complemento = ComplementoProdutoFilialRN.getInstance().buscarConfiguracaoEstoque(sessao.getIdFilial(), produto.getId());
            complemento.setEndereco(endereco);
            ComplementoProdutoFilialRN.getInstance().gravar(complemento.getId() == null ? INCLUIR : ALTERAR, complemento, sessao);
        } else {
            produto.setEndereco(endereco);
            alterar(produto);
        }
    }

    /**
     * Os produtos (ativos; com permiteInativo, todos) em JSON, para o app gravar no aparelho.
     */
    public String buscaProdutosFiltradosUniplusMobile(boolean permiteInativo) {
        USelect select = newSelect();
        if (!permiteInativo) {
            // Inactive products are stored as 0 and 1 in the inativo column, which is also how the
            // JSON writes them.
            select.add(new Condicao("inativo", Operador.IGUAL, 0));
        }
        // Ordered by id so the app gets a stable order.
        select.add(new Ordem("id"));
        JSONArray produtos = new JSONArray();
        // This goes through the buscarLista override, so the pauta price query runs for each
        // product.
        for (Produto produto : buscarLista(select)) {
            produtos.put(new JSONObject().put("id", produto.getId()).put("codigo", produto.getCodigo()).put("nome", produto.getNome())
                    .put("ean", produto.getEan()).put("preco", produto.getPreco()).put("inativo", produto.isInativo() ? 1 : 0));
        }
        return produtos.toString();
    }

    private ProdutoPreco buscarPrecoFilial(Long idProduto, Long idFilial) {
        // Only the row with this empty pauta is the sales price. The pauta 1 to 4 rows are read
        // separately in buscarLista.
        return PRECOS.buscarDoProduto(idProduto, "idFilial", idFilial, "pauta", "");
    }

    /**
     * Os produtos lidos trazem os preços das pautas 1 a 4 (os do produto; os da filial da sessão
     * por cima deles).
     */
    @Override
    protected List<Produto> buscarLista(USelect select) {
        List<Produto> produtos = super.buscarLista(select);
        // Without a session idFilial is null. idfilial = NULL is never true, so only the
        // product-wide prices are read.
        Long idFilial = SessaoUtil.getSessao() != null ? SessaoUtil.getSessao().getIdFilial() : null;
        for (Produto produto : produtos) {
            // One query per product. NULLS FIRST applies the product-wide price first, and the
            // filial's row for the same pauta then overwrites it. Example: pauta 1 at 10
            // product-wide and 12 in the filial gives precoPauta1 = 12.
            try (Sql sql = new Sql("SELECT pauta, preco FROM produtopreco WHERE idproduto = ? AND pauta IN ('1', '2', '3', '4')"
                    + " AND (idfilial IS NULL OR idfilial = ?) ORDER BY idfilial NULLS FIRST", produto.getId(), idFilial)) {
                sql.executaQuery();
                while (sql.next()) {
                    // The pauta value picks the property, precoPauta1 to precoPauta4.
                    BeanUtil.set(produto, "precoPauta" + sql.getString("pauta"), sql.getBigDecimal("preco"));
                }
            }
        }
        return produtos;
    }
}
