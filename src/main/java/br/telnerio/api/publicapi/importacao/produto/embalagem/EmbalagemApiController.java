/*
 * Exposes product packaging as a public REST resource on top of the shared import controller.
 * Create and update both pass through `processarEmbalagem` and differ only in the update flag
 * handed to layout processing. Records are saved only when that processing reports no errors.
 * Delete and single-item read are refused with their own codes. An extra GET endpoint lists a
 * product's packaging by adding grouped conditions to the inherited `readAllExtras` query.
 */
package br.telnerio.api.publicapi.importacao.produto.embalagem;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.OperadorLogico;
import br.telnerio.commons.core.sql.usql.Separador;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutEmbalagem;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaEmbalagem;

@DocumentacaoApi(titulo = "Embalagens", verbosEscrita = {"post", "put", "delete"})
@RestController
@RequestMapping("/public-api/v1/embalagens")
public class EmbalagemApiController extends AbstractImportacaoApiController<TabelaEmbalagem, EmbalagemRequest, ProcessamentoLayoutEmbalagem> {

    // Gives the parent the layout-processor factory and table class for packaging.
    public EmbalagemApiController() {
        super(ProcessamentoLayoutEmbalagem::new, TabelaEmbalagem.class);
    }

    @Override
    public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {
        // Deletion is always refused with API23.
        throw new UnicoMensagemUsuarioException("API23", "Operação não permitida para embalagens.");
    }

    @Override
    public ResponseEntity<TabelaEmbalagem> read(@PathVariable String codigo, @RequestParam(required = false) String filial) throws UnicoMensagemUsuarioException {
        // Reading a single packaging by code is always refused with API24. Listing goes through
        // `/por-produto` or the inherited list instead.
        throw new UnicoMensagemUsuarioException("API24", "Operação não permitida para embalagens.");
    }

    @Override
    protected ResponseLayout create(Sessao sessao, TabelaEmbalagem tabelaEmbalagem, ImportacaoBase importacaoBase, ProcessamentoLayoutEmbalagem processamentoLayout) throws UnicoMensagemUsuarioException {
        return processarEmbalagem(sessao, tabelaEmbalagem, importacaoBase, processamentoLayout, false);
    }

    @Override
    protected ResponseLayout update(Sessao sessao, TabelaEmbalagem tabelaEmbalagem, ImportacaoBase importacaoBase, ProcessamentoLayoutEmbalagem processamentoLayout) throws UnicoMensagemUsuarioException {
        return processarEmbalagem(sessao, tabelaEmbalagem, importacaoBase, processamentoLayout, true);
    }

    // Shared by create and update. It processes the layout, collects the model's errors, and calls
    // `gravarEmbalagens` only when there are none. The response always holds the errors and
    // warnings.
    private ResponseLayout processarEmbalagem(Sessao sessao, TabelaEmbalagem tabelaEmbalagem, ImportacaoBase importacaoBase, ProcessamentoLayoutEmbalagem processamentoLayout, boolean update) throws UnicoMensagemUsuarioException {
        // The update flag is passed straight through, which is the only thing that separates the
        // create and update paths.
        importacaoBase.processarLayout(sessao, tabelaEmbalagem, processamentoLayout, 0, update);

        final ResponseLayout responseLayout = new ResponseLayout();
        List<UnicoImportacaoException> erros = importacaoBase.getModel().getErros();
        responseLayout.setErros(converterExcecoes(erros));
        // With any error the method returns before saving, so a request with one bad field stores
        // nothing.
        if (!Util.listNullOrEmpty(erros)) {
            responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));
            return responseLayout;
        }

        importacaoBase.gravarEmbalagens(sessao);
        // Warnings are read after the save, so the response reflects the model's warnings at that
        // moment.
        responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));
        return responseLayout;
    }

    @DocumentacaoApi(resumo = "Listar por produto",
            descricao = "Lista as embalagens de um produto, opcionalmente filtrando pelos tipos de embalagem.",
            descricaoParams = {"codigoProduto: Código do produto", "tipos: Tipos de embalagem (lista de inteiros)"})
    @GetMapping("/por-produto")
    @DBAutoCommit
    public ResponseEntity<Object> embalagemPorProduto(@RequestParam Map<String, String> queryMap,
                                                      @RequestParam(value = "codigoProduto", required = true) String codProduto,
                                                      @RequestParam(value = "tipos", required = false) Integer[] tiposEmbalagem)
            throws UnicoMensagemUsuarioException {

        // The two parameters this method handles itself are named to `sanitizarQueryMap`. The
        // returned map, not the original one, is what reaches `readAllExtras`.
        queryMap = sanitizarQueryMap(queryMap, "codigoProduto", "tipos");

        List<Condicao> extras = new ArrayList<>();
        // The extra conditions are wrapped in a parenthesized group. With types given, the group
        // reads (produto = codigoProduto AND tipoEmbalagem in tipos).
        extras.add(new Condicao(Separador.ABRE_PARENTESIS));
        extras.add(new Condicao("produto", Operador.IGUAL, codProduto));
        // A missing or empty `tipos` leaves only the product condition. For example,
        // `?codigoProduto=10&tipos=1&tipos=3` yields (produto = 10 AND tipoEmbalagem in [1, 3]).
        if (tiposEmbalagem != null && tiposEmbalagem.length > 0) {
            extras.add(new Condicao(OperadorLogico.E));
            // The cast makes the `Integer[]` itself the varargs array, so each type is passed as
            // its own value.
            extras.add(new Condicao("tipoEmbalagem", Operador.CONTIDO_EM, (Object[]) tiposEmbalagem));
        }
        extras.add(new Condicao(Separador.FECHA_PARENTESIS));

        return readAllExtras(queryMap, extras);
    }

}
