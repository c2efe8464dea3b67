package unipaf.servidor;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.modulo.spoolerimpressao.spooler.PrintRequest;

import java.util.ArrayList;

import unichef.unipluspos.RequestContaPos;

import unipaf.servidor.facade.UniplusPosFacade;

public class ImpressaoDocumentoMobile {

    public PrintRequest getUltimaImpressao(RequestContaPos request) throws UnicoMensagemUsuarioException {
        UniplusPosFacade.sessao(request.getSessao());
        return new PrintRequest(new ArrayList<>());
    }
}
