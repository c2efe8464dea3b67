/*
 * Response body of the registrar endpoint, carrying the saved proof's id, its status as both enum
 * name and description, the return code and message stored on the record, and any summarized
 * transmission error. It has plain accessors and a no-argument constructor, so it can be built
 * empty and filled field by field as well as through the full constructor.
 */
package br.telnerio.api.publicapi.mobile.comprovanteEntrega;

public class ComprovanteEntregaRetornoDTO {

	private Long id;
	/**
	 * Holds the status enum constant's name, for matching by code, while statusDescricao holds its
	 * display text.
	 */
	private String status;
	private String statusDescricao;
	private String codigoRetorno;
	private String mensagemRetorno;
	/**
	 * Null when automatic transmission is off or succeeded; otherwise at most 300 characters plus
	 * "...", with any SOAP message part removed.
	 */
	private String erroTransmissao;

	public ComprovanteEntregaRetornoDTO() {
	}

	public ComprovanteEntregaRetornoDTO(Long id, String status, String statusDescricao, String codigoRetorno, String mensagemRetorno, String erroTransmissao) {
		this.id = id;
		this.status = status;
		this.statusDescricao = statusDescricao;
		this.codigoRetorno = codigoRetorno;
		this.mensagemRetorno = mensagemRetorno;
		this.erroTransmissao = erroTransmissao;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusDescricao() {
		return statusDescricao;
	}

	public void setStatusDescricao(String statusDescricao) {
		this.statusDescricao = statusDescricao;
	}

	public String getCodigoRetorno() {
		return codigoRetorno;
	}

	public void setCodigoRetorno(String codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	public String getMensagemRetorno() {
		return mensagemRetorno;
	}

	public void setMensagemRetorno(String mensagemRetorno) {
		this.mensagemRetorno = mensagemRetorno;
	}

	public String getErroTransmissao() {
		return erroTransmissao;
	}

	public void setErroTransmissao(String erroTransmissao) {
		this.erroTransmissao = erroTransmissao;
	}

	/**
	 * String fields are wrapped in quotes even when null, so a missing status prints as
	 * status='null'.
	 */
	@Override
	public String toString() {
		return "ComprovanteEntregaRetornoDTO{" +
				"id=" + id +
				", status='" + status + '\'' +
				", statusDescricao='" + statusDescricao + '\'' +
				", codigoRetorno='" + codigoRetorno + '\'' +
				", mensagemRetorno='" + mensagemRetorno + '\'' +
				", erroTransmissao='" + erroTransmissao + '\'' +
				'}';
	}
}
