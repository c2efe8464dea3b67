package unichef.unipluspos;

import br.telnerio.commons.domain.pojo.Produto;

import java.util.List;

import unichef.pojo.ContaCliente;

/**
 * A carga do app: os produtos com o preço da filial e as contas abertas.
 */
public class ContainerImpDadosPos {

    private final List<Produto> produtos;
    private final List<ContaCliente> contas;

    /**
     * Both lists are stored as passed, not copied, so later changes by the caller show in the
     * load.
     */
    public ContainerImpDadosPos(List<Produto> produtos, List<ContaCliente> contas) {
        this.produtos = produtos;
        this.contas = contas;
    }

    public List<Produto> getProdutos() {
        return produtos;
    }

    public List<ContaCliente> getContas() {
        return contas;
    }
}
