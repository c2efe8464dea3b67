/*
 * Wraps one DavApi as a RequestLayout body; getLayout and getDav return that same instance, and
 * setDav replaces it.
 */
package br.telnerio.api.publicapi.importacao.dav;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.DavApi;

class Objeto extends RequestLayout<DavApi> {

	private DavApi dav;
	
	public Objeto(DavApi dav) {
		this.dav = dav;
	}
	
	@Override
	public DavApi getLayout() {
		return dav;
	}

	public DavApi getDav() {
		return dav;
	}

	public void setDav(DavApi dav) {
		this.dav = dav;
	}
}
