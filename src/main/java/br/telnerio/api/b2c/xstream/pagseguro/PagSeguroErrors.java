package br.telnerio.api.b2c.xstream.pagseguro;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Os erros que o PagSeguro responde a uma chamada recusada.
 */
@XStreamAlias("errors")
public class PagSeguroErrors {

    /**
     * Implicit: the error elements sit directly under errors, with no wrapping list element.
     */
    @XStreamImplicit(itemFieldName = "error")
    private List<PagSeguroError> lista;

    public List<PagSeguroError> getLista() {
        return lista;
    }
}
