package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.SaldoEstoque;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.regranegocio.VariacaoCommonRN;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VariacaoRN extends VariacaoCommonRN {

    private static final VariacaoRN INSTANCE = new VariacaoRN();

    private VariacaoRN() {
    }

    public static VariacaoRN getInstance() {
        return INSTANCE;
    }

    /**
     * Todas as variações do produto (linhas, colunas e variações); ordenadas, pela ordem, senão na
     * ordem em que foram gravadas.
     */
    public List<Variacao> buscarListaPorIdProduto(Long idProduto, boolean ordenadas) {
        return buscarPorProduto(idProduto, ordenadas ? "ordem" : "id");
    }

    /**
     * O saldo previsto de cada variação do produto (tipo variação), pela ordem.
     */
    public List<SaldoEstoque> getEstoquePrevisto(Long idFilial, Long idProduto, Long idLocalEstoque) {
        List<SaldoEstoque> saldos = new ArrayList<>();
        for (Variacao variacao : buscarListaPorIdProdutoTipo(idProduto, TipoVariacao.TIPO_VARIACAO)) {
            SaldoEstoque saldo = new SaldoEstoque();
            // A variation is identified by its ordem, and the same ordem is passed to the stock
            // query.
            saldo.setVariacao(variacao.getOrdem());
            // One stock query runs per variation, so the cost grows with the number of variations.
            saldo.setQuantidade(ProdutoRN.getInstance().getSaldoPrevistoEstoque(idFilial, idLocalEstoque, idProduto, variacao.getOrdem(), (Long) null, null));
            saldos.add(saldo);
        }
        return saldos;
    }

    /**
     * Lê as variações vendidas, gravadas como "código=quantidade" separados por ";" (por exemplo
     * "1=2;3=1"), num mapa código -> quantidade, na ordem do texto.
     */
    public Map<Integer, Integer> stringToMap(String variacoes) {
        // LinkedHashMap keeps the text order. A repeated code keeps its first position and takes
        // the last quantity.
        Map<Integer, Integer> mapa = new LinkedHashMap<>();
        // split drops trailing empty pieces, so "1=2;" reads as one pair. A null text throws
        // NullPointerException, and an empty one fails on the missing "=".
        for (String par : variacoes.split(";")) {
            String[] partes = par.split("=");
            // A pair without "=" throws ArrayIndexOutOfBoundsException and a non-number throws
            // NumberFormatException. Spaces around each number are trimmed.
            mapa.put(Integer.valueOf(partes[0].trim()), Integer.valueOf(partes[1].trim()));
        }
        return mapa;
    }

    /**
     * A variação (tipo variação) do produto com o código, que é a ordem dela; null se o produto
     * ou a variação não existir.
     */
    public Variacao buscaVariacaoPorCodigoProdutoCodigo(String codigoProduto, int codigo) {
        Produto produto = ProdutoRN.getInstance().buscarPorCodigo(codigoProduto);
        // codigo is matched against the variation's ordem, not against a code field.
        return produto != null ? buscarPorOrdem(produto.getId(), TipoVariacao.TIPO_VARIACAO, codigo) : null;
    }
}
