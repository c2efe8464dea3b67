/*
 * Finds the AI assistant tied to a branch.
 */
package br.telnerio.commons.domain.regranegocio.ia;

import br.telnerio.commons.domain.pojo.ia.Assistente;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class AssistenteRN extends AbstractRegraNegocio<Assistente> {

    private static final AssistenteRN INSTANCE = new AssistenteRN();

    private AssistenteRN() {
        super(Assistente.class);
    }

    public static AssistenteRN getInstance() {
        return INSTANCE;
    }

    public Assistente buscarPorIdFilial(Long idFilial) {
        // Looks the assistant up by idFilial, the branch id.
        return buscarPor("idFilial", idFilial);
    }
}
