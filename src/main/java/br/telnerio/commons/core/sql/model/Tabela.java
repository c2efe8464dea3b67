/*
 * Data-dictionary entry that maps column names to Coluna metadata and holds the settings for
 * exposing the table in the generic API. The getters return the live map and list, so callers
 * change the table by editing them.
 */
package br.telnerio.commons.core.sql.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tabela do dicionário de dados: as colunas do banco, em ordem, e como a tabela sai na API
 * genérica.
 */
public class Tabela {

    private final String nome;
    /**
     * LinkedHashMap keeps the columns in the order they were put.
     */
    private final Map<String, Coluna> colunas = new LinkedHashMap<>();
    private String endpointApi;
    private boolean publicaApi;
    private List<String> listaCamposApi = new ArrayList<>();

    public Tabela(String nome) {
        this.nome = nome;
        // The endpoint defaults to the table name until setEndpointApi replaces it.
        this.endpointApi = nome;
    }

    public String getNome() {
        return nome;
    }

    public Map<String, Coluna> getColunas() {
        return colunas;
    }

    public String getEndpointApi() {
        return endpointApi;
    }

    public void setEndpointApi(String endpointApi) {
        this.endpointApi = endpointApi;
    }

    public boolean isPublicaApi() {
        return publicaApi;
    }

    public void setPublicaApi(boolean publicaApi) {
        this.publicaApi = publicaApi;
    }

    public List<String> getListaCamposApi() {
        return listaCamposApi;
    }

    public void setListaCamposApi(List<String> listaCamposApi) {
        this.listaCamposApi = listaCamposApi;
    }
}
