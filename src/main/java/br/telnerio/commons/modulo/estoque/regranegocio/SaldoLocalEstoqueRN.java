package br.telnerio.commons.modulo.estoque.regranegocio;

import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.SaldoLocalEstoque;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Saldos de estoque dentro de um local de estoque, somados dos movimentos como em SaldoEstoqueRN.
 */
public class SaldoLocalEstoqueRN {

    private static final SaldoLocalEstoqueRN INSTANCE = new SaldoLocalEstoqueRN();

    private SaldoLocalEstoqueRN() {
    }

    public static SaldoLocalEstoqueRN getInstance() {
        return INSTANCE;
    }

    /**
     * O saldo do produto na variação, no local e nas filiais da lista.
     */
    public BigDecimal getQuantidade(List<Filial> filiais, Long idLocalEstoque, int variacao, Long idProduto) {
        // filiais must not be null. An empty list yields no ids and so no branch filter, which
        // means all branches, not none.
        List<Long> idsFiliais = filiais.stream().map(Filial::getId).collect(Collectors.toList());
        // The int variation is boxed and never null, so the variation always filters; 0 selects
        // the product without variation.
        return SaldoEstoqueRN.getInstance().getSaldo(idsFiliais, idLocalEstoque, variacao, idProduto);
    }

    /**
     * O saldo do produto na variação e no local, em todas as filiais.
     */
    public BigDecimal getQuantidade(Long idLocalEstoque, int variacao, Long idProduto) {
        return SaldoEstoqueRN.getInstance().getSaldo(null, idLocalEstoque, variacao, idProduto);
    }

    /**
     * Os produtos com movimento no local gravado depois do ponteiro (currentTimeMillis).
     */
    public List<Long> getProdutosAtualizados(Long currentTimeMillis, Long idLocalEstoque) {
        // A null branch means no branch filter, so movements from any branch count.
        return SaldoEstoqueRN.getInstance().getProdutosAtualizados(currentTimeMillis, null, idLocalEstoque);
    }

    /**
     * O saldo de cada variação do produto no local e na filial.
     */
    public List<SaldoLocalEstoque> buscarListaSaldoLocalEstoque(Long idFilial, Long idLocalEstoque, Long idProduto) {
        // A null or zero branch or location leaves that filter off.
        return SaldoEstoqueRN.getInstance().getSaldosPorVariacao(idFilial, idLocalEstoque, idProduto, SaldoLocalEstoque::new);
    }
}
