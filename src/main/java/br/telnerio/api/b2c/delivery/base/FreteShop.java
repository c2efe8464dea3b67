package br.telnerio.api.b2c.delivery.base;

import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.b2c.ItemFrete;
import br.telnerio.commons.domain.pojo.b2c.ItemFreteEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.b2c.TipoEntrega;

import java.util.ArrayList;
import java.util.List;

/**
 * Base dos serviços que montam as cotações de uma forma de entrega da loja.
 */
public abstract class FreteShop {

    /**
     * The delivery type this shop service quotes.
     */
    private final TipoEntrega tipoEntrega;

    protected FreteShop(TipoEntrega tipoEntrega) {
        this.tipoEntrega = tipoEntrega;
    }

    /**
     * Um volume por unidade de cada item, com as medidas, o peso e o preço da embalagem do item;
     * um item sem medidas não dá volume.
     */
    protected List<ItemFreteEmbalagem> getEmbalagens(List<ItemFrete> itens) {
        List<ItemFreteEmbalagem> embalagens = new ArrayList<>();
        for (ItemFrete item : itens) {
            // Weight is not checked, so an item with measures but no weight still gives volumes.
            if (item.getLargura() == null || item.getAltura() == null || item.getComprimento() == null) {
                continue;
            }
            // A quantity of 3 gives three separate volumes; zero or a negative quantity gives
            // none.
            for (int unidade = 0; unidade < item.getQuantidade(); unidade++) {
                ItemFreteEmbalagem embalagem = new ItemFreteEmbalagem();
                BeanUtil.copiarValores(item, embalagem, true, true, null);
                embalagens.add(embalagem);
            }
        }
        return embalagens;
    }
}
