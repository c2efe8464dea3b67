/*
 * Request header carrying one Dav sent by the app.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import br.telnerio.commons.domain.pojo.pvdav.Dav;

public class RequestDav extends RequestHead {

    private Dav dav;

    public Dav getDav() {
        return dav;
    }
}
