/*
 * Builds one entry for a product per price list returned by PautaController. List 0 takes the
 * product's sale price. Lists 1 to 4 read the properties precoPauta1 to precoPauta4 by name
 * through BeanUtil. Any other list id keeps its entry without a price.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPautaPreco;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.r2d2rest.controller.PautaController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * O preço do produto em cada pauta cadastrada: 0 é o preço de venda, 1 a 4 os preços das pautas
 * do produto.
 */
public final class ProdutoPautaPrecoRN {

    private static final ProdutoPautaPrecoRN INSTANCE = new ProdutoPautaPrecoRN();

    public static ProdutoPautaPrecoRN getInstance() {
        return INSTANCE;
    }

    public List<ProdutoPautaPreco> buscarListIdProduto(Long idProduto) {
        Produto produto = ProdutoRN.getInstance().buscarPorId(idProduto);
        List<ProdutoPautaPreco> lista = new ArrayList<>();
        // Entries follow the order in which the controller returns the lists.
        for (PautaPreco pauta : new PautaController().getPautaPrecoMobileWebList(null, null)) {
            ProdutoPautaPreco produtoPautaPreco = new ProdutoPautaPreco();
            produtoPautaPreco.setIdPauta(pauta.getId());
            produtoPautaPreco.setNomePauta(pauta.getNome());
            // For id 3 the property read is precoPauta3. Ids outside 0 to 4 still get an entry
            // with an id and a name.
            if (pauta.getId() >= 0 && pauta.getId() <= 4) {
                produtoPautaPreco.setPreco(pauta.getId() == 0 ? produto.getPreco() : (BigDecimal) BeanUtil.get(produto, "precoPauta" + pauta.getId()));
            }
            lista.add(produtoPautaPreco);
        }
        return lista;
    }
}
