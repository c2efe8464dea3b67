/*
 * Static helpers that turn domain records into the types sent to the apps. converter gets a new
 * target from the supplier and copies the source's values into it with BeanUtil.copiarValores. The
 * list form repeats that for each element, and agrupar uses it to build a map from product id to
 * converted records. getExtraREST reads two feature flags from the FuncionalidadeManager singleton
 * into an ExtraREST.
 */
package br.telnerio.commons.modulo.r2d2rest.conversor;

import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.AbstractPojoProduto;
import br.telnerio.commons.modulo.r2d2rest.pojo.ExtraREST;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

/**
 * Os registros do sistema nos tipos que os apps recebem: cada campo vai para o do mesmo nome.
 */
public final class ConversorProdutoREST {

    private ConversorProdutoREST() {
    }

    public static ExtraREST getExtraREST() {
        FuncionalidadeManager funcionalidades = FuncionalidadeManager.getInstance();
        return new ExtraREST(funcionalidades.isAtiva(Funcionalidade.MULTIPLOS_CODIGOS_BARRAS), funcionalidades.isAtiva(Funcionalidade.PRODUTO_EMPRESA));
    }

    /**
     * The supplier is called once per conversion and must return a fresh object each time. If it
     * returned a shared instance, every converted element would be that same object, holding the
     * last source's values.
     */
    public static <T> T converter(Object origem, Supplier<T> novo) {
        T destino = novo.get();
        BeanUtil.copiarValores(origem, destino, true, true, null);
        return destino;
    }

    public static <T> List<T> converter(Collection<?> lista, Supplier<T> novo) {
        // The result keeps the input's iteration order, and an empty collection gives an empty
        // list.
        List<T> convertidos = new ArrayList<>();
        for (Object origem : lista) {
            convertidos.add(converter(origem, novo));
        }
        return convertidos;
    }

    /**
     * Os registros convertidos, por id do produto.
     */
    public static <T> HashMap<Long, List<T>> agrupar(List<? extends AbstractPojoProduto> lista, Supplier<T> novo) {
        HashMap<Long, List<T>> mapa = new HashMap<>();
        for (AbstractPojoProduto registro : lista) {
            // Records with the same product id share one list, in input order. For example, ids 5,
            // 7, 5 give {5=[first, third], 7=[second]}.
            mapa.computeIfAbsent(registro.getIdProduto(), id -> new ArrayList<>()).add(converter(registro, novo));
        }
        return mapa;
    }
}
