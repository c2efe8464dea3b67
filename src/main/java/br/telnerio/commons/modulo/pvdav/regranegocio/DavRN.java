package br.telnerio.commons.modulo.pvdav.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DavRN extends AbstractRegraNegocio<Dav> {

    private static final DavRN INSTANCE = new DavRN();

    private DavRN() {
        super(Dav.class);
    }

    public static DavRN getInstance() {
        return INSTANCE;
    }

    public Dav buscarPorCodigo(String codigo, int tipoDocumento) {
        USelect select = newSelect();
        select.add(new Condicao("codigo", Operador.IGUAL, codigo));
        select.add(new Condicao("tipoDocumento", Operador.IGUAL, tipoDocumento));
        return buscar(select);
    }

    /**
     * Grava um DAV novo com os itens, numerados de 1 em diante; sem código, o DAV recebe o próprio
     * id como código.
     */
    public void gravar(Dav dav) {
        calcularTotais(dav);
        inserirGerandoCodigo(dav);
        int nrItem = 1;
        for (DavItem item : dav.getItens()) {
            item.setIdDav(dav.getId());
            item.setNrItem(nrItem++);
            DavItemRN.getInstance().inserir(item);
        }
    }

    /**
     * Depois de um item alterado ou excluído: relê os itens, recalcula os totais e grava.
     */
    public void atualizarTotais(Dav dav) {
        dav.setItens(DavItemRN.getInstance().buscarPorDav(dav.getId()));
        calcularTotais(dav);
        for (DavItem item : dav.getItens()) {
            DavItemRN.getInstance().alterar(item);
        }
        alterar(dav);
    }

    /**
     * Total do item = quantidade x preço unitário, em centavos; valor do DAV = soma dos itens menos
     * o desconto mais o frete.
     */
    private void calcularTotais(Dav dav) {
        BigDecimal soma = BigDecimal.ZERO;
        for (DavItem item : dav.getItens()) {
            item.setTotal(item.getQuantidade().multiply(item.getPrecoUnitario()).setScale(2, RoundingMode.HALF_EVEN));
            soma = soma.add(item.getTotal());
        }
        dav.setValor(soma.subtract(dav.getDesconto()).add(dav.getValorFrete()));
    }
}
