package br.telnerio.commons.modulo.r2d2rest.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Os recursos do cadastro de produtos que o app deve considerar.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ExtraREST {

    /**
     * Both come from license features and are fixed when the object is built.
     */
    private final boolean multiplosCodigosBarras;
    private final boolean produtoEmpresa;

    public ExtraREST(boolean multiplosCodigosBarras, boolean produtoEmpresa) {
        this.multiplosCodigosBarras = multiplosCodigosBarras;
        this.produtoEmpresa = produtoEmpresa;
    }
}
