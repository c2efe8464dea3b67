/*
 * Header of a production record: a code and a date are stored as columns, and the items and the
 * record-wide inputs are carried in memory. RegistroProducaoRN.gravar inserts this header first
 * and then uses its generated id to link every item and input.
 */
package br.telnerio.commons.domain.pojo.producao;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.time.LocalDate;
import java.util.List;

public class RegistroProducao extends AbstractPojo {

    private String codigo;
    private LocalDate data;
    /**
     * The transient lists are skipped by AbstractRegraNegocio.getCampos, so they are never read or
     * written as columns. Both must be set, even if empty, before gravar runs, because it loops
     * over them.
     */
    private transient List<RegistroProducaoItem> itens;
    private transient List<RegistroProducaoInsumo> insumos;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public LocalDate getData() {
        return data;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }

    public List<RegistroProducaoItem> getItens() {
        return itens;
    }

    public void setItens(List<RegistroProducaoItem> itens) {
        this.itens = itens;
    }

    public List<RegistroProducaoInsumo> getInsumos() {
        return insumos;
    }

    public void setInsumos(List<RegistroProducaoInsumo> insumos) {
        this.insumos = insumos;
    }
}
