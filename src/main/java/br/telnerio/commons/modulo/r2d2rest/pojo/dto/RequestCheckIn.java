/*
 * Header plus the list of check-ins the app sends. The list is null if the app omits it.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import br.telnerio.commons.domain.pojo.CheckIn;

import java.util.List;

public class RequestCheckIn extends RequestHead {

    private List<CheckIn> checkIns;

    public List<CheckIn> getCheckIns() {
        return checkIns;
    }
}
