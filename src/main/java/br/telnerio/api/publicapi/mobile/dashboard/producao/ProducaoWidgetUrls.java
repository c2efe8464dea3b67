/*
 * Builds the production widget paths: the base "/public-api/v1/producao-widget" plus three handler
 * paths, each ending in "/buscar-dados", e.g. "/saldo-geral/buscar-dados".
 */
package br.telnerio.api.publicapi.mobile.dashboard.producao;

import br.telnerio.api.publicapi.ApiBaseUrls;

public class ProducaoWidgetUrls extends ApiBaseUrls {
	
	/**
	 * Package-private, so only code in this package can reference the bare segment.
	 */
	static final String PRODUCAO_WIDGET = "producao-widget";
	public static final String PRODUCAO_WIDGET_URL = "/public-api/v1/" + PRODUCAO_WIDGET;
	public static final String BUSCAR = "/buscar-dados";
	public static final String PRODUCAO_WIDGET_SALDO_GERAL = "/saldo-geral" + BUSCAR;
	public static final String PRODUCAO_WIDGET_STATUS_BUSCAR = "/status-producao" + BUSCAR;
	public static final String PRODUCAO_WIDGET_OP_ATRASADAS_BUSCAR = "/ordens-producao-atrasadas" + BUSCAR;
}
