/*
 * Path constants for the delivery-proof endpoints; the two route values are relative to the
 * controller's base path, which COMPROVANTE_ENTREGA_URL repeats.
 */
package br.telnerio.api.publicapi.mobile.comprovanteEntrega;

import br.telnerio.api.publicapi.ApiBaseUrls;

public class ComprovanteEntregaApiUrls extends ApiBaseUrls {

	static final String COMPROVANTE_ENTREGA = "comprovante-entrega";

	public static final String COMPROVANTE_ENTREGA_URL = "/public-api/v1/comprovante-entrega";

	public static final String BUSCAR_POR_CHAVE = "/buscar-por-chave";
	public static final String REGISTRAR = "/registrar";
}
