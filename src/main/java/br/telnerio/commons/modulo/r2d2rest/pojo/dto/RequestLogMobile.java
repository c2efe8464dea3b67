package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

/**
 * O log que o app envia.
 */
public class RequestLogMobile extends RequestHead {

    /**
     * The whole log comes in as a single string from the app.
     */
    private String log;

    public String getLog() {
        return log;
    }
}
