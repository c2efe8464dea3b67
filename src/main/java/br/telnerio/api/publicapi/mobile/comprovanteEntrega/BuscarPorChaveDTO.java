/*
 * Request body holding one key string, stored and returned unchanged, null when absent.
 */
package br.telnerio.api.publicapi.mobile.comprovanteEntrega;

public class BuscarPorChaveDTO {

	private String chave;

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}
}
