/*
 * Reads one field's import annotations through reflection into a LayoutCampo, which LayoutTabela
 * stores under the field's number. Name and type come from the Field itself.
 * AnotacaoImportacaoCampo supplies column, foreign keys, size, decimals, required flag and
 * description, and AnotacaoImportacaoItens marks a nested item list.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;
import br.telnerio.commons.core.importacao.AnotacaoImportacaoItens;

import br.telnerio.commons.core.sql.DicionarioDados;
import br.telnerio.commons.core.sql.model.Coluna;
import br.telnerio.commons.core.sql.model.Tabela;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * Metadados de um campo de layout, lidos das anotações do atributo.
 */
public class LayoutCampo {

    private final Class<?> tipo;
    private final String atributo;
    /**
     * Set only when AnotacaoImportacaoCampo is present. A field with just AnotacaoImportacaoItens
     * keeps null here and zero for tamanho and decimais.
     */
    private String nomeColuna;
    private String alias;
    private String chavesEstrangeiras;
    private ConversorCampo converter;
    private AnotacaoImportacaoItens importacaoItens;
    private Object valorDefault;
    private int tamanho;
    private int decimais;
    private boolean obrigatorio;
    private String descricao;

    /**
     * Um decimal sem tamanho nem casas declarados toma os da sua coluna na tabela do layout.
     */
    public LayoutCampo(Field field, String tabela) {
        this.tipo = field.getType();
        this.atributo = field.getName();
        AnotacaoImportacaoCampo campo = field.getAnnotation(AnotacaoImportacaoCampo.class);
        if (campo != null) {
            this.nomeColuna = campo.nomeColuna();
            this.chavesEstrangeiras = campo.chavesEstrangeiras();
            this.tamanho = campo.tamanho();
            this.decimais = campo.decimais();
            this.obrigatorio = campo.obrigatorio();
            this.descricao = campo.descricao();
            // The lookup runs only when both values are zero; declaring just decimais, for
            // example, keeps tamanho at 0.
            if (tipo == BigDecimal.class && tamanho == 0 && decimais == 0) {
                Tabela dados = DicionarioDados.getInstance().getTabelas().get(tabela);
                // The column key is nomeColuna when set, else the attribute name, lowercased: a
                // field valorTotal with no nomeColuna is looked up as valortotal. A missing table
                // or column leaves both values at zero.
                Coluna coluna = dados == null ? null : dados.getColunas().get((nomeColuna.isEmpty() ? atributo : nomeColuna).toLowerCase());
                if (coluna != null) {
                    this.tamanho = coluna.getTamanho();
                    this.decimais = coluna.getDecimais();
                }
            }
        }
        // Read outside the campo check, so a field carrying only the items annotation still gets
        // its link.
        this.importacaoItens = field.getAnnotation(AnotacaoImportacaoItens.class);
    }

    public Class<?> getTipo() {
        return tipo;
    }

    public String getAtributo() {
        return atributo;
    }

    public String getNomeColuna() {
        return nomeColuna;
    }

    public String getAlias() {
        return alias;
    }

    public String getChavesEstrangeiras() {
        return chavesEstrangeiras;
    }

    public ConversorCampo getConverter() {
        return converter;
    }

    public AnotacaoImportacaoItens getImportacaoItens() {
        return importacaoItens;
    }

    public Object getValorDefault() {
        return valorDefault;
    }

    public int getTamanho() {
        return tamanho;
    }

    /**
     * Quantos dígitos inteiros o campo aceita: o tamanho menos as casas decimais.
     */
    public int getPrecisao() {
        // Example: tamanho 15 and decimais 6 give 9; with both left at zero the result is 0.
        return tamanho - decimais;
    }

    public int getDecimais() {
        return decimais;
    }

    public boolean isObrigatorio() {
        return obrigatorio;
    }

    public String getDescricao() {
        return descricao;
    }
}
