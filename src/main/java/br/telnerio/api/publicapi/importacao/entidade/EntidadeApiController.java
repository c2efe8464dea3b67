/*
 * Exposes entity import over REST at /public-api/v1/entidades, building on the shared import
 * controller. Create and update both go through processarEntidade, which runs layout processing on
 * one record, turns the model's errors and warnings into a ResponseLayout, and persists only when
 * no error was collected. Delete looks the record up by code and hands it to EntidadeRN with the
 * EXCLUIR operation. The search endpoint builds a parenthesised OR group over six text fields,
 * optionally appends a type flag, and passes the conditions with the sanitised query map to
 * montarListaObjetos.
 */
package br.telnerio.api.publicapi.importacao.entidade;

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
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutEntidade;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaEntidade;

@RestController
@DocumentacaoApi(titulo = "Entidades", verbosEscrita = {"post", "put", "delete"})
@RequestMapping(value = "/public-api/v1/entidades")
public class EntidadeApiController extends AbstractImportacaoApiController<TabelaEntidade, EntidadeRequest, ProcessamentoLayoutEntidade> {

    public EntidadeApiController() {
        // Hands the base controller a constructor reference for the layout processor and the
        // TabelaEntidade row class.
        super(ProcessamentoLayoutEntidade::new, TabelaEntidade.class);
    }

    @Override
    public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {

        // The lookup uses only the code, with no branch or type, and an unknown code stops here
        // before anything is written.
        Entidade entidade = EntidadeRN.getInstance().buscarPorCodigo(codigo);
        if (entidade == null) {
            throw new UnicoMensagemUsuarioException("API07", "ENTIDADE com codigo '" + codigo + "' não encontrado.");
        }
        // The operation is passed as EXCLUIR to gravar; this is the only path that uses that value here.
        EntidadeRN.getInstance().gravar(EntidadeRN.EXCLUIR, entidade, sessao);
    }

    // The required ponteiro value goes unchanged to buscarEntidadesShop with the flag true; a
    // request without it fails parameter binding before this body runs.
    @GetMapping("/por-alteracao")
    @DBAutoCommit
    public List<TabelaEntidade> getEntidadesAlteradas (@RequestParam(name = "ponteiro") Long currentTimeMillis){
        return EntidadeRN.getInstance().buscarEntidadesShop(currentTimeMillis, true);
    }

    @Override
    protected ResponseLayout create(
            Sessao sessao,
            TabelaEntidade tabelaEntidade,
            ImportacaoBase importacaoBase,
            ProcessamentoLayoutEntidade processamentoLayout) throws UnicoMensagemUsuarioException {

        // Passing false makes processarEntidade treat the record as new and report the generated
        // code.
        return processarEntidade(sessao, tabelaEntidade, importacaoBase, processamentoLayout, false);
    }

    @Override
    protected ResponseLayout update(
            Sessao sessao,
            TabelaEntidade tabelaEntidade,
            ImportacaoBase importacaoBase,
            ProcessamentoLayoutEntidade processamentoLayout) throws UnicoMensagemUsuarioException {

        // Passing true runs the same path as create but skips setting codigoGerado.
        return processarEntidade(sessao, tabelaEntidade, importacaoBase, processamentoLayout, true);
    }

    private ResponseLayout processarEntidade(
            Sessao sessao,
            TabelaEntidade tabelaEntidade,
            ImportacaoBase importacaoBase,
            ProcessamentoLayoutEntidade processamentoLayout,
            boolean update) throws UnicoMensagemUsuarioException {
        // Processes the single record at index 0; all results land in importacaoBase.getModel(),
        // which the following steps read.
        importacaoBase.processarLayout(
                sessao,
                tabelaEntidade,
                processamentoLayout,
                0,
                update
        );

        ResponseLayout responseLayout = new ResponseLayout();

        List<UnicoImportacaoException> erros = importacaoBase.getModel().getErros();
        // Errors are always converted, so the response carries the error list on both the failure
        // and the success path.
        responseLayout.setErros(converterExcecoes(erros));

        // When any error was collected, warnings are attached and the method returns without
        // calling gravarEntidades, so nothing is persisted.
        if (!Util.listNullOrEmpty(erros)) {
            responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));
            return responseLayout;
        }

        // Only reached when the error list is null or empty.
        importacaoBase.gravarEntidades(sessao);

        responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));

        // On create, the code of the first entity in the model's map is reported; if the map holds
        // several, only the first yielded by values() is used.
        if (!update && !Util.mapNullOrEmpty(importacaoBase.getModel().getEntidades())) {
            Entidade entidade = importacaoBase.getModel().getEntidades().values().stream().findFirst().orElse(null);
            responseLayout.setCodigoGerado(entidade != null ? entidade.getCodigo() : null);
        }

        return responseLayout;

    }

    @DocumentacaoApi(
            resumo = "Pesquisar",
            descricao =
                    "Pesquisa entidades por texto: procura em código, nome, razão social, CNPJ/CPF, cidade e estado.",
            descricaoParams = {
                    "searchParam: Texto a pesquisar",
                    "tipoEntidade: Restringe ao tipo (CLIENTE, FORNECEDOR, ...)"
            })
    @GetMapping("/search")
    @DBAutoCommit
    public List<TabelaEntidade> entidadeSearch(
            @RequestParam Map<String, String> queryMap,
            @RequestParam(value = "searchParam", required = true) String textoPesquisado,
            @RequestParam(value = "tipoEntidade", required = false) TipoEntidade tipoEntidade)
            throws UnicoMensagemUsuarioException {

        // The value returned by criarSessaoApi is not used here; the call is made before any query
        // is built.
        criarSessaoApi();

        // The two dedicated parameter names are passed because a @RequestParam Map also receives
        // every request parameter, including searchParam and tipoEntidade.
        queryMap = sanitizarQueryMap(queryMap, "searchParam", "tipoEntidade");

        List<Condicao> extras = new ArrayList<>();

        // The parentheses keep the six OR terms as one group, so searching "ana" matches when any
        // of codigo, nome, razaoSocial, cnpjCpf, cidade or estado contains it, and the optional
        // type condition is appended after the whole group.
        extras.add(new Condicao(Separador.ABRE_PARENTESIS));

        extras.add(new Condicao("codigo", Operador.CONTEM, textoPesquisado));
        extras.add(new Condicao(OperadorLogico.OU));
        extras.add(new Condicao("nome", Operador.CONTEM, textoPesquisado));
        extras.add(new Condicao(OperadorLogico.OU));
        extras.add(new Condicao("razaoSocial", Operador.CONTEM, textoPesquisado));
        extras.add(new Condicao(OperadorLogico.OU));
        extras.add(new Condicao("cnpjCpf", Operador.CONTEM, textoPesquisado));
        extras.add(new Condicao(OperadorLogico.OU));
        extras.add(new Condicao("cidade", Operador.CONTEM, textoPesquisado));
        extras.add(new Condicao(OperadorLogico.OU));
        extras.add(new Condicao("estado", Operador.CONTEM, textoPesquisado));

        extras.add(new Condicao(Separador.FECHA_PARENTESIS));

        if (tipoEntidade != null) {
            // getCampo names the flag column for the chosen type, and only rows where that column
            // equals 1 are kept.
            extras.add(new Condicao(tipoEntidade.getCampo(), Operador.IGUAL, 1));
        }

        return montarListaObjetos(queryMap, extras);
    }

    @Override
    @DBAutoCommit
    public ResponseEntity<Object> readAll(@RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        // Adds @DBAutoCommit to the listing and otherwise leaves it to readAllSeparado.
        return super.readAllSeparado(queryMap);
    }

}
