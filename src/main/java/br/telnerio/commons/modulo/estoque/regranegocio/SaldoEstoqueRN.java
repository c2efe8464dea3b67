package br.telnerio.commons.modulo.estoque.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Agrupamento;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Funcao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.MovimentoEstoque;
import br.telnerio.commons.domain.pojo.SaldoEstoque;
import br.telnerio.commons.modulo.produto.regranegocio.ItemProdutoRN;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Saldos de estoque, somados dos movimentos de estoque: o saldo é a soma das entradas menos a das
 * saídas dos movimentos não cancelados. Nos filtros, uma lista nula ou vazia, um id nulo ou zero e
 * uma variação nula não restringem nada.
 */
public class SaldoEstoqueRN extends ItemProdutoRN<MovimentoEstoque> {

    /**
     * The single instance; SaldoLocalEstoqueRN and ImportacaoBase reach it through getInstance().
     */
    private static final SaldoEstoqueRN INSTANCE = new SaldoEstoqueRN();

    private SaldoEstoqueRN() {
        super(MovimentoEstoque.class);
    }

    public static SaldoEstoqueRN getInstance() {
        return INSTANCE;
    }

    /**
     * O id como filtro de lista: nulo ou zero, nenhum filtro.
     */
    public static List<Long> lista(Long id) {
        // A null or zero id gives null, which filtrar treats as no restriction, so it does not
        // filter on id 0.
        return Util.longNullOuZero(id) ? null : Collections.singletonList(id);
    }

    public BigDecimal getSaldo(List<Long> idsFiliais, Long idLocalEstoque, Integer variacao, Long idProduto) {
        // A product with no uncancelled movement is absent from the map, so its balance comes back
        // as zero instead of null.
        return getSaldos(idsFiliais, lista(idLocalEstoque), variacao, idProduto).getOrDefault(idProduto, BigDecimal.ZERO);
    }

    /**
     * O saldo de cada produto nas filiais, nos locais e na variação; um produto sem movimentos
     * fica fora do mapa.
     */
    public Map<Long, BigDecimal> getSaldos(List<Long> idsFiliais, List<Long> idsLocais, Integer variacao, Long... idsProdutos) {
        return somarMovimentos("idProduto", Long.class, select -> {
            // With no product ids the list is empty and no product filter is added, so every
            // product comes back.
            filtrar(select, "idProduto", Arrays.asList(idsProdutos));
            filtrar(select, "idFilial", idsFiliais);
            filtrar(select, "idLocalEstoque", idsLocais);
            // A null variation sums all variations of a product into one balance.
            filtrar(select, "variacao", variacao == null ? null : Collections.singletonList(variacao));
        });
    }

    /**
     * O saldo de cada produto em todas as filiais da empresa, em todos os locais e variações.
     */
    public Map<Long, BigDecimal> getSaldosEmpresa(Long idEmpresa, Long... idsProdutos) {
        return somarMovimentos("idProduto", Long.class, select -> {
            // The company comes from the branch row through the fk_movimentoestoque_filial join,
            // exposed as idEmpresaFilial, and the condition below filters on that alias.
            select.add(new Referencia("idEmpresa", "idEmpresaFilial", "fk_movimentoestoque_filial"));
            filtrar(select, "idProduto", Arrays.asList(idsProdutos));
            select.add(new Condicao("idEmpresaFilial", Operador.IGUAL, idEmpresa));
        });
    }

    /**
     * O saldo de cada variação do produto (0 = o produto sem variação), por variação.
     */
    public List<SaldoEstoque> getSaldoPorProduto(Long idFilial, Long idProduto) {
        return getSaldosPorVariacao(idFilial, null, idProduto, SaldoEstoque::new);
    }

    <S extends SaldoEstoque> List<S> getSaldosPorVariacao(Long idFilial, Long idLocalEstoque, Long idProduto, Supplier<S> novo) {
        // Keys are variations, so each variation gives one entry. No ordering is added, so the
        // list follows the order the query returns the rows.
        Map<Integer, BigDecimal> somas = somarMovimentos("variacao", Integer.class, select -> {
            filtrar(select, "idProduto", Collections.singletonList(idProduto));
            filtrar(select, "idFilial", lista(idFilial));
            filtrar(select, "idLocalEstoque", lista(idLocalEstoque));
        });
        List<S> saldos = new ArrayList<>();
        somas.forEach((variacao, quantidade) -> {
            S saldo = novo.get();
            saldo.setVariacao(variacao);
            saldo.setQuantidade(quantidade);
            saldos.add(saldo);
        });
        return saldos;
    }

    /**
     * Os produtos com movimento gravado depois do ponteiro (currentTimeMillis) na filial.
     */
    public List<Long> getProdutosAtualizados(Long currentTimeMillis, Long idFilial) {
        return getProdutosAtualizados(currentTimeMillis, idFilial, null);
    }

    /**
     * Only the keys are kept; grouping by idProduto lists each product once, however many
     * movements it has. Cancelled movements are left out here too, because this goes through
     * somarMovimentos.
     */
    List<Long> getProdutosAtualizados(Long currentTimeMillis, Long idFilial, Long idLocalEstoque) {
        return new ArrayList<>(somarMovimentos("idProduto", Long.class, select -> {
            select.add(new Condicao("currentTimeMillis", Operador.MAIOR, currentTimeMillis));
            filtrar(select, "idFilial", lista(idFilial));
            filtrar(select, "idLocalEstoque", lista(idLocalEstoque));
        }).keySet());
    }

    /**
     * Quanto de cada produto os pedidos (DAV) em aberto, nem faturados nem cancelados, ainda vão
     * tirar do estoque da filial: a soma das quantidades dos seus itens na variação. Os DAVs
     * ignorados ficam de fora; com data limite, só contam os DAVs até essa data.
     */
    public Map<Long, BigDecimal> getQuantidadesPendentes(Long idFilial, Integer variacao, List<Long> idsDavIgnorados, LocalDate dataLimite, Long... idsProdutos) {
        // One summed column, so nothing is subtracted. The DAV columns come through the
        // fk_davitem_dav join under aliases, and the conditions below must use those aliases.
        return somar("davitem", "idProduto", Long.class, select -> {
            select.add(new Referencia("idFilial", "idFilialDav", "fk_davitem_dav"));
            select.add(new Referencia("faturado", "faturadoDav", "fk_davitem_dav"));
            select.add(new Referencia("cancelado", "canceladoDav", "fk_davitem_dav"));
            select.add(new Referencia("data", "dataDav", "fk_davitem_dav"));
            select.add(new Condicao("faturadoDav", Operador.IGUAL, 0));
            select.add(new Condicao("canceladoDav", Operador.IGUAL, 0));
            filtrar(select, "idProduto", Arrays.asList(idsProdutos));
            filtrar(select, "idFilialDav", lista(idFilial));
            filtrar(select, "variacao", variacao == null ? null : Collections.singletonList(variacao));
            if (idsDavIgnorados != null) {
                // Each ignored DAV adds its own "different from" condition; an empty list adds
                // none.
                idsDavIgnorados.forEach(idDav -> select.add(new Condicao("idDav", Operador.DIFERENTE, idDav)));
            }
            if (dataLimite != null) {
                // Inclusive: DAVs dated on the limit still count.
                select.add(new Condicao("dataDav", Operador.MENOR_IGUAL, dataLimite));
            }
        }, "quantidade");
    }

    /**
     * Entries go first and exits after, because somar subtracts every later column from the first;
     * entries 10 and exits 3 give 7. The cancelled filter is added before the caller's filters, so
     * every caller gets it.
     */
    private <K> Map<K, BigDecimal> somarMovimentos(String chave, Class<K> tipo, Consumer<USelect> filtro) {
        return somar(getTabela(), chave, tipo, select -> {
            select.add(new Condicao("cancelado", Operador.IGUAL, 0));
            filtro.accept(select);
        }, "quantidadeEntrada", "quantidadeSaida");
    }

    /**
     * Soma, por valor da coluna chave, a primeira coluna menos as demais, nas linhas que o filtro
     * deixa.
     */
    private static <K> Map<K, BigDecimal> somar(String tabela, String chave, Class<K> tipo, Consumer<USelect> filtro, String... colunas) {
        // colunas must not be empty, because colunas[0] is read for every row. Each SUM is aliased
        // with its own column name, so getBigDecimal can read it by that name.
        USelect select = new USelect(tabela);
        select.add(new ColunaSQL(chave));
        for (String coluna : colunas) {
            select.add(new ColunaSQL(Funcao.SUM, coluna, coluna, new Object[0]));
        }
        filtro.accept(select);
        select.add(new Agrupamento(chave));
        Map<K, BigDecimal> somas = new LinkedHashMap<>();
        // try-with-resources closes the Sql even if the query or a read throws.
        try (Sql sql = new Sql(select)) {
            sql.executaQuery();
            while (sql.next()) {
                BigDecimal soma = sql.getBigDecimal(colunas[0]);
                for (int i = 1; i < colunas.length; i++) {
                    soma = soma.subtract(sql.getBigDecimal(colunas[i]));
                }
                // LinkedHashMap keeps keys in row order; grouping gives one row per key, so no sum
                // is overwritten.
                somas.put(sql.getObject(chave, tipo), soma);
            }
        }
        return somas;
    }

    private static void filtrar(USelect select, String coluna, List<?> valores) {
        // A null or empty list adds no condition, so that column stays unrestricted.
        if (!Util.listNullOrEmpty(valores)) {
            select.add(new Condicao(coluna, Operador.CONTIDO_EM, valores.toArray()));
        }
    }
}
