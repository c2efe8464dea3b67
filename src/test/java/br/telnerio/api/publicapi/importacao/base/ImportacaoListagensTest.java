/*
 * Covers the read-only listings of the public import API and the field formatting applied to
 * import layouts. Each test seeds rows with jdbc, lists them over MockMvc and checks the JSON. It
 * then checks that writes or id lookups on the same path are refused with 422.
 * validacaoFormataCamposDoLayout also calls validarCampos on the controller bean directly, without
 * HTTP. @AfterEach empties the tables the tests touch, and the produto helper inserts a product
 * and returns its id.
 */
package br.telnerio.api.publicapi.importacao.base;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.telnerio.api.publicapi.importacao.entrada.EntradaItemApiController;

import java.math.BigDecimal;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

import unico.importacao.TabelaEntidade;
import unico.importacao.TabelaEntradaItem;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class ImportacaoListagensTest {

    private static final String URL = "/public-api/v1/";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private EntradaItemApiController controller;

    @AfterEach
    void apagar() {
        // Tables are emptied with the referencing ones first: occurrences before entities, entry
        // items and sheet lines before products.
        for (String tabela : new String[]{"entidadeocorrencia", "entidade", "entradaitem", "fichatecnicaitem", "fichatecnica", "produto", "tipodocumentofinanceiro", "gruposhop"}) {
            jdbc.update("DELETE FROM " + tabela);
        }
    }

    private long produto(String codigo) {
        // The id is read back by code, so each code can be inserted only once per test; a second
        // matching row would make queryForObject fail.
        jdbc.update("INSERT INTO produto (codigo, nome) VALUES (?, ?)", codigo, "Produto " + codigo);
        return jdbc.queryForObject("SELECT id FROM produto WHERE codigo = ?", Long.class, codigo);
    }

    @Test
    void listaOcorrenciasERecusaOResto() throws Exception {
        jdbc.update("INSERT INTO entidade (codigo, nome) VALUES ('E1', 'Ana')");
        // The occurrence is tied to entity E1 by id, and the listing shows that entity's code.
        jdbc.update("INSERT INTO entidadeocorrencia (identidade, data, descricao) SELECT id, DATE '2026-03-01', 'Visita' FROM entidade");
        mvc.perform(get(URL + "entidades-ocorrencias"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[0].codigoEntidade").value("E1"))
                .andExpect(jsonPath("$[0].data").value("2026-03-01"))
                .andExpect(jsonPath("$[0].descricao").value("Visita"));
        // Writing, reading by id and deleting on this path are all refused.
        mvc.perform(post(URL + "entidades-ocorrencias").contentType(MediaType.APPLICATION_JSON).content("{\"entidadeOcorrencia\": {}}"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("Operação não permitida."));
        mvc.perform(get(URL + "entidades-ocorrencias/1")).andExpect(status().isUnprocessableEntity());
        mvc.perform(delete(URL + "entidades-ocorrencias/1")).andExpect(status().isUnprocessableEntity());
    }

    @Test
    void listaItensDeEntradaArredondadosEDeCompra() throws Exception {
        long idProduto = produto("P1");
        // Note 10 has 2.345 units at 1.235, two decimals for both, and is flagged as a purchase;
        // note 11 is not flagged.
        jdbc.update("INSERT INTO entradaitem (numeronota, idproduto, quantidade, precounitario, decimaisquantidade, decimaispreco, cfopitemconsideracompra)"
                + " VALUES ('10', ?, 2.345, 1.235, 2, 2, 1), ('11', ?, 1, 3.5, 0, 1, 0)", idProduto, idProduto);
        mvc.perform(get(URL + "item-nota-entrada"))
                .andExpect(jsonPath("$[*].numeroNota").value(contains("10", "11")))
                .andExpect(jsonPath("$[0].codigoProduto").value("P1"))
                .andExpect(jsonPath("$[0].quantidade").value(2.34))
                .andExpect(jsonPath("$[0].precoUnitario").value(1.24));
        // The purchase listing keeps only note 10.
        mvc.perform(get(URL + "item-nota-entrada/compra"))
                .andExpect(jsonPath("$[*].numeroNota").value(contains("10")));
    }

    @Test
    void listaFichaTecnicaComInsumos() throws Exception {
        long idProduto = produto("P1");
        long idInsumo1 = produto("I1");
        long idInsumo2 = produto("I2");
        // Sheet for P1, with I1 at 2.5 and I2 at 1.
        jdbc.update("INSERT INTO fichatecnica (idproduto, quantidade) VALUES (?, 10)", idProduto);
        long idFicha = jdbc.queryForObject("SELECT id FROM fichatecnica", Long.class);
        jdbc.update("INSERT INTO fichatecnicaitem (idfichatecnica, idinsumo, quantidade) VALUES (?, ?, 2.5), (?, ?, 1)", idFicha, idInsumo1, idFicha, idInsumo2);
        // The lines are nested under their sheet, in insertion order.
        mvc.perform(get(URL + "ficha-tecnica"))
                .andExpect(jsonPath("$[0].codigoProduto").value("P1"))
                .andExpect(jsonPath("$[0].itens", hasSize(2)))
                .andExpect(jsonPath("$[0].itens[*].codigoInsumo").value(contains("I1", "I2")))
                .andExpect(jsonPath("$[0].itens[0].quantidade").value(2.5));
        // Reading by code and deleting are refused with different codes and plain-text bodies.
        mvc.perform(get(URL + "ficha-tecnica/P1"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("API130 - Consulte a documentação."));
        mvc.perform(delete(URL + "ficha-tecnica/P1"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("API129 - Operação não permitida."));
    }

    @Test
    void listaTiposDeDocumentoSemOsRestritos() throws Exception {
        // Only CH is restricted.
        jdbc.update("INSERT INTO tipodocumentofinanceiro (codigo, descricao, restrito) VALUES ('DP', 'Duplicata', 0), ('CH', 'Cheque', 1), ('BO', 'Boleto', 0)");
        mvc.perform(get(URL + "tipo-documento-financeiro"))
                .andExpect(jsonPath("$[*].codigo").value(contains("DP", "BO")));
        // A filter can't reach a restricted type either.
        mvc.perform(get(URL + "tipo-documento-financeiro").param("codigo", "CH"))
                .andExpect(jsonPath("$", hasSize(0)));
        mvc.perform(delete(URL + "tipo-documento-financeiro/DP"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("Rotina de exclusão não permitida."));
    }

    @Test
    void listaGruposComPaiECodigoPontuado() throws Exception {
        // Code '01    02' has four spaces inside it, '01 03' has one.
        jdbc.update("INSERT INTO gruposhop (codigo, descricao) VALUES ('01', 'Bebidas'), ('01    02', 'Sucos'), ('01 03', 'Águas')");
        long idPai = jdbc.queryForObject("SELECT id FROM gruposhop WHERE codigo = '01'", Long.class);
        // The four-space code is listed as 01.02 with parent '01'; the one-space code loses its
        // space and gets parent 0.
        mvc.perform(get(URL + "grupo-shop"))
                .andExpect(jsonPath("$[*].codigo").value(contains("01", "01.02", "0103")))
                .andExpect(jsonPath("$[1].idPai").value(idPai))
                .andExpect(jsonPath("$[2].idPai").value(0));
        mvc.perform(post(URL + "grupo-shop").contentType(MediaType.APPLICATION_JSON).content("{\"grupoShop\": {}}"))
                .andExpect(status().isUnprocessableEntity());
    }

    @Test
    void validacaoFormataCamposDoLayout() throws Exception {
        TabelaEntidade entidade = new TabelaEntidade();
        // Surrounding spaces and a <br> tag.
        entidade.setNome("  Ana<br>Maria  ");
        // Three letters padded with spaces.
        entidade.setEstado(" RON ");
        controller.validarCampos(entidade);
        // Trimmed, with <br> replaced by the platform line separator.
        assertEquals("Ana" + System.lineSeparator() + "Maria", entidade.getNome());
        // Trimmed and cut to two characters.
        assertEquals("RO", entidade.getEstado());
        // Fields left unset come back as empty text or zero.
        assertEquals("", entidade.getCidade());
        assertEquals(0, entidade.getCliente());
        assertEquals(0L, entidade.getCurrentTimeMillis());

        TabelaEntradaItem item = new TabelaEntradaItem();
        item.setQuantidade(new BigDecimal("-1.2345679"));
        controller.validarCampos(item);
        // Seven decimals are rounded to six: -1.2345679 becomes -1.234568.
        assertEquals(new BigDecimal("-1.234568"), item.getQuantidade());
        // The unset price becomes zero.
        assertEquals(BigDecimal.ZERO, item.getPrecoUnitario());

        // Ten integer digits exceed the limit of nine named in the error.
        mvc.perform(post(URL + "item-nota-entrada").contentType(MediaType.APPLICATION_JSON).content("{\"itemNotaEntrada\": {\"precoUnitario\": 1234567890.1234567}}"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("A quantidade de numeros inteiros do campo Preço unitário da tabela Itens de nota fiscal de entrada é maior que 9"));
    }
}
