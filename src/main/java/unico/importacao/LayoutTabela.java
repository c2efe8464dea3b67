package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;
import br.telnerio.commons.core.importacao.AnotacaoImportacaoItens;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Layout de importação de uma tabela. Os campos são os atributos anotados, numerados a partir de
 * 1 da superclasse mais alta para a classe concreta; o mapa é montado uma vez por classe. Os
 * metadados não vão para o JSON, que leva só os valores.
 */
public abstract class LayoutTabela {

    /**
     * Keyed by concrete class and shared by all instances. Every caller gets the same map, so
     * callers must not change it.
     */
    protected static final Map<Class<?>, Map<Integer, LayoutCampo>> cacheCampos = new ConcurrentHashMap<>();

    private final String tabela;
    private final String descricaoLayout;

    protected LayoutTabela(String tabela, String descricaoLayout, String codigoLayout) {
        this.tabela = tabela;
        this.descricaoLayout = descricaoLayout;
    }

    @JsonIgnore
    public String getTabela() {
        return tabela;
    }

    @JsonIgnore
    public String getDescricaoLayout() {
        return descricaoLayout;
    }

    /**
     * Descrição de um campo adicional do layout; o layout sem campos adicionais não tem nenhuma.
     */
    public String getDescricaoCampoAdicional(String campo) {
        return null;
    }

    @JsonIgnore
    public Map<Integer, LayoutCampo> getCampos() {
        return extrairCampos();
    }

    protected Map<Integer, LayoutCampo> extrairCampos() {
        // Built on first request. The field metadata uses the tabela of that first instance; the
        // shown subclasses all pass a fixed table name.
        return cacheCampos.computeIfAbsent(getClass(), classe -> {
            List<Class<?>> hierarquia = new ArrayList<>();
            // Walks up to LayoutTabela, inserting at the front so the topmost superclass comes
            // first.
            for (Class<?> atual = classe; atual != LayoutTabela.class; atual = atual.getSuperclass()) {
                hierarquia.add(0, atual);
            }
            Map<Integer, LayoutCampo> campos = new TreeMap<>();
            for (Class<?> atual : hierarquia) {
                // Each class continues after the fields already numbered: a superclass with 6
                // fields makes the next class start at 7.
                extrairCampos(atual, campos, campos.size() + 1);
            }
            return campos;
        });
    }

    /**
     * Acrescenta os campos declarados na classe, numerados a partir de inicio. Campos isTransient
     * não são colunas e ficam de fora.
     */
    protected Map<Integer, LayoutCampo> extrairCampos(Class<?> classe, Map<Integer, LayoutCampo> campos, int inicio) {
        int numero = inicio;
        for (Field field : classe.getDeclaredFields()) {
            AnotacaoImportacaoCampo campo = field.getAnnotation(AnotacaoImportacaoCampo.class);
            // An items field is taken even without AnotacaoImportacaoCampo. isTransient applies
            // only to fields with that annotation.
            if ((campo != null && !campo.isTransient()) || field.isAnnotationPresent(AnotacaoImportacaoItens.class)) {
                // Every field is built with this layout's tabela, so the decimal fallback looks in
                // the layout's own table.
                campos.put(numero++, new LayoutCampo(field, tabela));
            }
        }
        return campos;
    }
}
