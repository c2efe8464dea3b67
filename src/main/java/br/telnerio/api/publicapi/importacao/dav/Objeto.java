package br.telnerio.api.publicapi.importacao.dav;

import unico.importacao.DavApi;

class Objeto {

	private DavApi dav;
	
	public Objeto(DavApi dav) {
		this.dav = dav;
	}
	
	public DavApi getDav() {
		return dav;
	}

	public void setDav(DavApi dav) {
		this.dav = dav;
	}
}
