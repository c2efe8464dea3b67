/*
 * Builds a dictionary on first use. It holds a map of the database's tables by lowercase name,
 * each with its columns' size and decimal digits, plus a map from foreign-key names to their
 * column, referenced table and referenced column. carregar reads JDBC metadata from the connection
 * open on the thread, then lerPublicacao overlays each table's API endpoint, publication flag,
 * field list and grid columns from the CSV resource. getTabelas is synchronized and loads lazily,
 * and getChaveEstrangeira calls it first. Both maps are assigned only after a complete load, so a
 * failed load leaves them null and the next call tries again.
 */
package br.telnerio.commons.core.sql;

import br.telnerio.commons.core.execoes.UnicoException;
import br.telnerio.commons.core.sql.model.Coluna;
import br.telnerio.commons.core.sql.model.Tabela;
import br.telnerio.commons.core.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dicionário de dados, montado uma vez: as tabelas, colunas e chaves estrangeiras vêm do próprio
 * banco; o recurso dicionario-dados.csv diz quais tabelas saem na API genérica, com que endpoint,
 * com que campos e quais colunas aparecem.
 */
public final class DicionarioDados {

    private static final String RECURSO = "/dicionario-dados.csv";
    private static final DicionarioDados INSTANCE = new DicionarioDados();

    private Map<String, Tabela> tabelas;
    private Map<String, String[]> chavesEstrangeiras;

    private DicionarioDados() {
    }

    public static DicionarioDados getInstance() {
        return INSTANCE;
    }

    /**
     * The first call needs a connection already opened on the thread through ConnectionSql, or
     * getConnection throws SQL02. The map returned is the shared instance, not a copy.
     */
    public synchronized Map<String, Tabela> getTabelas() {
        if (tabelas == null) {
            carregar();
        }
        return tabelas;
    }

    /**
     * Devolve a coluna da chave, a tabela e a coluna a que ela aponta.
     */
    public String[] getChaveEstrangeira(String nome) {
        // Called only for its side effect of loading. Once it returns, chavesEstrangeiras is
        // non-null, because carregar assigns it before tabelas.
        getTabelas();
        // Keys are stored in lowercase, so the lookup ignores case: FK_Produto and fk_produto find
        // the same entry.
        String[] chave = chavesEstrangeiras.get(nome.toLowerCase());
        if (chave == null) {
            throw new UnicoException("SQL20", "Chave estrangeira " + nome + " não existe.");
        }
        return chave;
    }

    private void carregar() {
        Map<String, Tabela> mapa = new LinkedHashMap<>();
        Map<String, String[]> chaves = new HashMap<>();
        try {
            DatabaseMetaData metaData = ConnectionSql.getConnection().getMetaData();
            // Skips tables in information_schema and keys the rest by lowercased name. Equal names
            // from two other schemas end up in one entry, with the later one replacing the
            // earlier.
            try (ResultSet rs = metaData.getTables(null, null, "%", new String[]{"TABLE"})) {
                while (rs.next()) {
                    if (!"information_schema".equalsIgnoreCase(rs.getString("TABLE_SCHEM"))) {
                        mapa.put(rs.getString("TABLE_NAME").toLowerCase(), new Tabela(rs.getString("TABLE_NAME").toLowerCase()));
                    }
                }
            }
            for (Tabela tabela : mapa.values()) {
                try (ResultSet rs = metaData.getColumns(null, null, tabela.getNome(), "%")) {
                    while (rs.next()) {
                        String nome = rs.getString("COLUMN_NAME").toLowerCase();
                        // Size and decimal digits come as JDBC reports them; getInt returns 0 when
                        // the value is SQL NULL.
                        tabela.getColunas().put(nome, new Coluna(rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS")));
                    }
                }
                try (ResultSet rs = metaData.getImportedKeys(null, null, tabela.getNome())) {
                    while (rs.next()) {
                        // Keyed by constraint name alone, so a later key with the same lowercased
                        // name replaces the earlier one.
                        chaves.put(rs.getString("FK_NAME").toLowerCase(), new String[]{rs.getString("FKCOLUMN_NAME").toLowerCase(),
                                rs.getString("PKTABLE_NAME").toLowerCase(), rs.getString("PKCOLUMN_NAME").toLowerCase()});
                    }
                }
            }
            // The CSV is applied only after every table and column has been read, because it marks
            // columns on tables already in the map.
            lerPublicacao(mapa);
        } catch (SQLException | IOException e) {
            throw new UnicoException("SQL21", "Não foi possível carregar o dicionário de dados.", e);
        }
        // Set last, after every step has succeeded, so a partly built dictionary is never
        // published. chavesEstrangeiras comes first, so it is ready whenever getTabelas sees
        // tabelas as non-null.
        chavesEstrangeiras = chaves;
        tabelas = mapa;
    }

    /**
     * Cada linha: tabela;endpoint;publica (true/false);campos da API;colunas mostradas, as listas
     * separadas por vírgula. Linhas em branco e as que começam com # são ignoradas.
     */
    private void lerPublicacao(Map<String, Tabela> mapa) throws IOException {
        try (InputStream in = DicionarioDados.class.getResourceAsStream(RECURSO);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String linha;
            while ((linha = reader.readLine()) != null) {
                if (Util.stringNullOrEmpty(linha) || linha.trim().startsWith("#")) {
                    continue;
                }
                // The -1 limit keeps empty trailing fields, so a line ending in ';' still yields
                // five parts. Every line must have at least five parts, or indexing past the array
                // throws.
                String[] partes = linha.split(";", -1);
                // Lines that name a table the database does not have are skipped.
                Tabela tabela = mapa.get(partes[0].trim().toLowerCase());
                if (tabela == null) {
                    continue;
                }
                tabela.setEndpointApi(partes[1].trim());
                // Anything other than true, in any letter case, gives false.
                tabela.setPublicaApi(Boolean.parseBoolean(partes[2].trim()));
                // For example, the line produto;produtos;true;codigo,nome;codigo, nome sets
                // endpoint produtos, publication true and fields [codigo, nome], and marks codigo
                // and nome for the grid. Field names are stored untrimmed, while grid names are
                // trimmed before the lookup.
                tabela.setListaCamposApi(getLista(partes[3]));
                for (String nome : getLista(partes[4])) {
                    Coluna coluna = tabela.getColunas().get(nome.trim().toLowerCase());
                    // Grid names that the table does not have are ignored.
                    if (coluna != null) {
                        coluna.setMostrarGrid(true);
                    }
                }
            }
        }
    }

    private static List<String> getLista(String texto) {
        // A null or empty part gives an empty list instead of a list holding one blank name. The
        // list from Arrays.asList is fixed-size.
        return Util.stringNullOrEmpty(texto) ? Collections.emptyList() : Arrays.asList(texto.split(","));
    }
}
