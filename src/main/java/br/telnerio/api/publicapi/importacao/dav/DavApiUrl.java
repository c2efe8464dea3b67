/*
 * Holds the path of the DAV public API, the same one the sample client posts to.
 */
package br.telnerio.api.publicapi.importacao.dav;

import br.telnerio.api.publicapi.ApiBaseUrls;

public class DavApiUrl extends ApiBaseUrls {

	private static final String DAVS = "davs";
	
	static final String DAVS_API_CRUD_URL = "/public-api/v1/davs";

}
