package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;

import java.util.List;

public class EmbalagemRN extends ItemProdutoRN<Embalagem> {

    private static final EmbalagemRN INSTANCE = new EmbalagemRN();

    private EmbalagemRN() {
        super(Embalagem.class);
    }

    public static EmbalagemRN getInstance() {
        return INSTANCE;
    }

    /**
     * A embalagem do produto com o código de barras.
     */
    public Embalagem buscarPorProdutoEan(Long idProduto, String ean) {
        USelect select = newSelect();
        // Both conditions must match; null when the product has no package with that EAN.
        select.add(new Condicao("idProduto", Operador.IGUAL, idProduto));
        select.add(new Condicao("ean", Operador.IGUAL, ean));
        return buscar(select);
    }

    /**
     * As embalagens do produto dos tipos pedidos. A unidade não as filtra: uma embalagem não tem
     * unidade própria.
     */
    public List<Embalagem> montarEmbalagensProdutoUniplusMobile(Long idProduto, Long idUnidadeMedida, List<TipoEmbalagem> tipos) {
        // Unpaged: buscarPagina takes the limit and then the page, both null here. tipos must not
        // be null, and its ids, not the enums, feed the CONTIDO_EM condition.
        return buscarPagina(null, null, new Condicao("idProduto", Operador.IGUAL, idProduto),
                new Condicao("tipoEmbalagem", Operador.CONTIDO_EM, tipos.stream().map(TipoEmbalagem::getId).toArray()));
    }
}
