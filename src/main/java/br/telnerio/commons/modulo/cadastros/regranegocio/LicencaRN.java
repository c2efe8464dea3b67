package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.ProdutoLicenca;

/**
 * Validação das licenças: não há licença a ler nem como recebê-la, então toda validação recusa.
 */
public final class LicencaRN {

    private static final LicencaRN INSTANCE = new LicencaRN();

    private LicencaRN() {
    }

    public static LicencaRN getInstance() {
        return INSTANCE;
    }

    public void validarLicencaDegustacao(ProdutoLicenca produtoLicenca) throws UnicoMensagemUsuarioException {
        // Always throws, for every product. A null produtoLicenca still builds the message,
        // showing "null".
        throw new UnicoMensagemUsuarioException("LIC01", "Não há licença para o produto " + produtoLicenca + ".");
    }
}
