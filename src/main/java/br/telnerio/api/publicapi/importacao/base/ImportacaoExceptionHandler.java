package br.telnerio.api.publicapi.importacao.base;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Uma mensagem ao usuário que sai de um endpoint vira 422 com a mensagem no corpo, como nos
 * endpoints que a tratam eles mesmos.
 */
@RestControllerAdvice
public class ImportacaoExceptionHandler {

    /**
     * The advice declares no package or type limits, so it catches this exception from any
     * controller. The body is the bare message text, not a ResponseLayout.
     */
    @ExceptionHandler(UnicoMensagemUsuarioException.class)
    public ResponseEntity<String> tratar(UnicoMensagemUsuarioException ex) {
        return new ResponseEntity<>(ex.getMessage(), HttpStatus.UNPROCESSABLE_ENTITY);
    }
}
