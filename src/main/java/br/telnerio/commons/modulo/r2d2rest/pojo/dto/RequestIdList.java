/*
 * Request header plus the ids a list query works on.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import java.util.List;

public class RequestIdList extends RequestHead {

    private List<Long> idsList;

    public List<Long> getIdsList() {
        return idsList;
    }
}
