/*
 * Serves e-commerce categories under /public-api/v1/grupo-shop as a read-only listing. Every write
 * route, HTTP and session-based, either does nothing or answers 422 with the inconsistency layout.
 * Listing takes the base class's separated result and, when it succeeds, rewrites each returned
 * group in place. The parent id is looked up from the raw code, and only then is the code
 * reformatted for display.
 */
package br.telnerio.api.publicapi.importacao.gruposhop;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.b2c.GrupoShop;
import br.telnerio.commons.domain.regranegocio.b2c.GrupoShopRN;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutGrupoShop;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaGrupoShop;

@RestController
@DocumentacaoApi(titulo = "Categorias do e-commerce")
@RequestMapping("/public-api/v1/grupo-shop")
public class GrupoShopApiController extends AbstractImportacaoApiController<TabelaGrupoShop, GrupoShopRequest, ProcessamentoLayoutGrupoShop> {

    public GrupoShopApiController() {
        super(ProcessamentoLayoutGrupoShop::new, TabelaGrupoShop.class);
    }

    /**
     * The session-based delete has an empty body, so it leaves data untouched and raises nothing.
     */
    @Override
    public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {
    }

    @Override
    protected ResponseLayout create(Sessao sessao, TabelaGrupoShop tabelaGrupoShop, ImportacaoBase importacaoBase, ProcessamentoLayoutGrupoShop processamentoLayout) throws UnicoMensagemUsuarioException {
        return getResponseLayoutInconsistencia();
    }

    @Override
    protected ResponseLayout update(Sessao sessao, TabelaGrupoShop tabelaGrupoShop, ImportacaoBase importacaoBase, ProcessamentoLayoutGrupoShop processamentoLayout) throws UnicoMensagemUsuarioException {
        return getResponseLayoutInconsistencia();
    }

    /**
     * The HTTP create, update and delete routes all reply 422 Unprocessable Entity with the
     * inconsistency layout as body.
     */
    @Override
    public ResponseEntity<ResponseLayout> create(GrupoShopRequest grupoShopRequest) {
        return new ResponseEntity<>(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
    }

    @Override
    public ResponseEntity<ResponseLayout> update(GrupoShopRequest grupoShopRequest) {
        return new ResponseEntity<>(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
    }

    @Override
    public ResponseEntity<String> delete(String codigo) {
        return new ResponseEntity(getResponseLayoutInconsistencia(), HttpStatus.UNPROCESSABLE_ENTITY);
    }

    @DBAutoCommit
    @Override
    public ResponseEntity<Object> readAll(@RequestParam Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
        // The entity returned by the base class is changed in place by carregaDados, so the caller
        // gets the enriched list.
        ResponseEntity<Object> response = super.readAllSeparado(queryMap);
        carregaDados(response);
        return response;
    }

    /**
     * Fills in each group's parent id and display code on a successful listing response.
     */
    private void carregaDados(ResponseEntity response) {
        // Leaves null or non-200 responses untouched, since only a 200 response carries the list
        // of groups.
        if (response == null || !response.getStatusCode().equals(HttpStatus.OK)) {
            return;
        }

        List<TabelaGrupoShop> lista = (List<TabelaGrupoShop>) response.getBody();
        if (!Util.listNullOrEmpty(lista)) {
            for (TabelaGrupoShop grupo : lista) {
                // the parent code is the group code without its last 6 characters
                if (grupo.getCodigo().length() > 6) {
                    // For example, the code 000001000002 gives 000001 as the parent code, while
                    // codes of 6 characters or fewer are treated as having no parent.
                    String codigoPai = grupo.getCodigo().substring(0, grupo.getCodigo().length() - 6);
                    // When no group exists with the parent code, idPai keeps whatever value it
                    // already had.
                    GrupoShop grupoShop = GrupoShopRN.getInstance().buscarPorCodigo(codigoPai);
                    if (grupoShop != null) {
                        grupo.setIdPai(grupoShop.getId());
                    }
                }
                // This must run after the parent lookup, because the lookup needs the unformatted
                // code.
                grupo.setCodigo(this.codigoAlterado(grupo.getCodigo()));
            }
        }

    }

    // joins the space-separated parts of the code, putting a dot where a run of spaces was
    private String codigoAlterado(String codigo) {
        // An empty code is returned as it is, because the builder starts with the original text.
        StringBuilder sb = new StringBuilder(codigo);
        if (!Util.stringNullOrEmpty(codigo)) {
            sb = new StringBuilder();
            boolean ponto = false;
            // Splitting on single spaces turns each extra space into an empty part, and trimming
            // first keeps leading and trailing spaces from producing a dot.
            String[] partes = codigo.trim().split(" ");
            for (String parte : partes) {
                if (!Util.stringNullOrEmpty(parte)) {
                    ponto = true;
                    sb.append(parte);
                } else {
                    // Only the first empty part after a non-empty part adds a dot. So "01  02"
                    // with two spaces gives "01.02", three spaces also give "01.02", and a single
                    // space gives "0102" with no dot.
                    if (ponto) {
                        ponto = false;
                        sb.append(".");
                    }
                }
            }
        }

        return sb.toString();
    }
}
