/*
 * Two gourmet account endpoints under /public-api/v1/gourmet/conta. POST hands the whole body to a
 * GourmetAPI built for that call, and GET /{numero} reads one account through a static GourmetAPI
 * method. Both run under @DBAutoCommit, and the logger is the only state the class keeps.
 */
package br.telnerio.api.publicapi.gourmet;

import br.telnerio.api.publicapi.gourmet.dto.ContaAPI;
import br.telnerio.api.publicapi.gourmet.dto.TipoContaAPI;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.sgdb.ConnectionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * API gourmet: recebe uma conta de mesa ou comanda (os itens somam aos que ela já tem) e lê a
 * conta aberta (nenhuma: resposta vazia).
 */
@RestController
@RequestMapping("/public-api/v1/gourmet/conta")
public class GourmetContaApiController {

    /**
     * Shared by every call and passed into each GourmetAPI, so whatever that class logs with it
     * appears under this controller's name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(GourmetContaApiController.class);

    @DBAutoCommit
    @PostMapping
    public void integrarConta(@RequestBody ContaAPI contaAPI) throws UnicoMensagemUsuarioException {
        // The handler is void, so when no exception is thrown Spring answers with a success status
        // and an empty body.
        new GourmetAPI(new ConnectionHandler(), LOGGER).integrarContaSemaforo(contaAPI);
    }

    /**
     * tipo and codigoFilial are required query parameters, and tipo is given by enum name;
     * incluirItens is false unless sent, e.g. ?tipo=COMANDA&codigoFilial=1.
     */
    @DBAutoCommit
    @GetMapping("/{numero}")
    public ContaAPI getConta(@PathVariable Long numero, @RequestParam TipoContaAPI tipo, @RequestParam String codigoFilial,
            @RequestParam(defaultValue = "false") boolean incluirItens) throws UnicoMensagemUsuarioException {
        return GourmetAPI.getConta(numero, tipo, codigoFilial, incluirItens);
    }
}
