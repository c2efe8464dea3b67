package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.AbstractPojoProduto;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

/**
 * Regra dos registros que pertencem a um produto: busca e troca pelo produto.
 */
public class ItemProdutoRN<T extends AbstractPojoProduto> extends AbstractRegraNegocio<T> {

    protected ItemProdutoRN(Class<T> classe) {
        super(classe);
    }

    /**
     * Os registros do produto, na ordem da coluna informada.
     */
    protected List<T> buscarPorProduto(Long idProduto, String ordem) {
        USelect select = newSelect();
        select.add(new Condicao("idProduto", Operador.IGUAL, idProduto));
        select.add(new Ordem(ordem));
        return buscarLista(select);
    }

    /**
     * Troca os registros do produto pelos da lista; uma lista vazia mantém os que ele já tem.
     */
    public void substituir(Long idProduto, List<T> registros) {
        if (registros.isEmpty()) {
            return;
        }
        // Old rows go first. Deleting after the inserts would find the new rows by idProduto and
        // delete them too.
        for (T registro : buscarPorProduto(idProduto, "id")) {
            excluir(registro);
        }
        for (T registro : registros) {
            // Each record is stamped with the product, so records taken from another product move
            // to this one.
            registro.setIdProduto(idProduto);
            inserir(registro);
        }
    }

    /**
     * O registro do produto com os valores nas colunas (coluna, valor, coluna, valor...); null
     * se não há.
     */
    public T buscarDoProduto(Long idProduto, Object... colunasValores) {
        USelect select = newSelect();
        select.add(new Condicao("idProduto", Operador.IGUAL, idProduto));
        for (int i = 0; i < colunasValores.length; i += 2) {
            select.add(new Condicao((String) colunasValores[i], Operador.IGUAL, colunasValores[i + 1]));
        }
        return buscar(select);
    }
}
