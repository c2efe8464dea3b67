/*
 * Import layout for a production record header: its id, a system-generated code and a date are
 * columns. A nested list of item layouts hangs below the header, along with a list of record-wide
 * inputs kept outside the columns. Because the items have their own layout class, a record and its
 * items form two levels, and each level maps its own id.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;
import br.telnerio.commons.core.importacao.AnotacaoImportacaoItens;
import br.telnerio.commons.domain.pojo.producao.RegistroProducaoInsumo;

import java.time.LocalDate;
import java.util.List;

public class TabelaRegistroProducao extends LayoutTabela {

    /**
     * Mapped to column id rather than to a name of its own; the item layout maps its item id to id
     * the same way.
     */
    @AnotacaoImportacaoCampo(descricao = "Id do registro", nomeColuna = "id")
    private Long idRegistroProducao;

    @AnotacaoImportacaoCampo(descricao = "Código", tamanho = 20, observacao = "Gerado pelo sistema")
    private String codigo;

    @AnotacaoImportacaoCampo(descricao = "Data")
    private LocalDate data;

    /**
     * Items are linked to this record by column idregistroproducao, which is named here in the
     * parent because the item layout declares no field for it.
     */
    @AnotacaoImportacaoItens(classe = TabelaRegistroProducaoItem.class, nomeColuna = "idregistroproducao")
    private List<TabelaRegistroProducaoItem> itens;

    /**
     * Insumos do registro inteiro, que não são de um item só. Não é coluna: os insumos são gravados e lidos à parte.
     */
    private List<RegistroProducaoInsumo> insumos;

    public TabelaRegistroProducao() {
        // registroproducao is the table whose name the items' link column idregistroproducao is
        // built on.
        super("registroproducao", "Registros de produção", "");
    }

    public Long getIdRegistroProducao() {
        return idRegistroProducao;
    }

    public void setIdRegistroProducao(Long idRegistroProducao) {
        this.idRegistroProducao = idRegistroProducao;
    }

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

    public List<TabelaRegistroProducaoItem> getItens() {
        return itens;
    }

    public void setItens(List<TabelaRegistroProducaoItem> itens) {
        this.itens = itens;
    }

    public List<RegistroProducaoInsumo> getInsumos() {
        return insumos;
    }

    public void setInsumos(List<RegistroProducaoInsumo> insumos) {
        this.insumos = insumos;
    }
}
