/*
 * Defines the AI assistant paths: the base "/public-api/v1/ia" plus the method paths that
 * IaApiController maps beneath it.
 */
package br.telnerio.api.publicapi.mobile.ia;

import br.telnerio.api.publicapi.ApiBaseUrls;

public class IaApiUrl extends ApiBaseUrls {

	/**
	 * Package-private, so only this package can reference the bare segment.
	 */
	static final String IA = "ia";

	public static final String IA_URL = "/public-api/v1/" + IA;

	/**
	 * Resolved under IA_URL, e.g. "/public-api/v1/ia/favoritar".
	 */
	public static final String FAVORITAR_MSG      = "/favoritar";
	public static final String DESFAVORITAR_MSG   = "/desfavoritar";
	public static final String ATUALIZAR_FAVORITOS = "/atualizar-favoritos";

	public static final String CADASTRAR_ENTIDADE = "/cadastrar-entidade";
	public static final String CONSULTAR_LIMITE_CREDITO = "limite-credito";
	public static final String FATURAR_PEDIDO = "/faturar-pedido";
	public static final String TRANSMITIR_NF = "/transmitir-nf";
	public static final String CANCELAR_DAV = "/cancelar-dav";

	/**
	 * Not combined with IA_URL, so it stands as its own path.
	 */
	public static final String ENDPOINT = "/ferramentas/ia";
}
