package br.telnerio.commons.domain.wrapper;

import br.telnerio.commons.domain.pojo.ProdutoItem;
import br.telnerio.commons.domain.pojo.notafiscal.AcaoComponenteItemTributavel;

import java.util.List;

/**
 * O item com os impostos calculados e as ações sobre os seus componentes tributáveis.
 */
public class ImpostoCalculadoWrapper<ITEM extends ProdutoItem> {

    private final List<AcaoComponenteItemTributavel> acoes;
    private final ITEM item;

    public ImpostoCalculadoWrapper(List<AcaoComponenteItemTributavel> acoes, ITEM item) {
        // The list is kept as passed, not copied, so changes the caller makes later show through
        // getAcoes.
        this.acoes = acoes;
        this.item = item;
    }

    public List<AcaoComponenteItemTributavel> getAcoes() {
        return acoes;
    }

    public ITEM getItem() {
        return item;
    }
}
