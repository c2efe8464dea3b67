/*
 * Carries the signed-in user's profile to the mobile client in one serializable object. The
 * constructor reads identity, working branch and stock location, and a display preference from a
 * Usuario. It adds two values decided by licensed features from FuncionalidadeManager, and stores
 * the caller-built lists and back-office version as given. The plain getters and setters let
 * serialization frameworks read and rebuild it, and let callers override any field after
 * construction.
 */
package br.telnerio.api.publicapi.mobile.dto;

import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.producao.ordemproducao.ProducaoMotivoParada;

import java.io.Serializable;
import java.util.List;

public class UserInfoDTO implements Serializable {

	private Long idUsuario;
	private String codigoUsuario;
	private String nomeUsuario;
	/**
	 * Stays null unless the PAUTA_PRECO_USUARIO feature is active and the user has a usable value,
	 * so clients must treat null as "no user price list".
	 */
	private Long pautaPreco;
	private boolean administrador;
	/**
	 * Reflects whether the LOCAL_ESTOQUE feature is active, not a property of the user, so every
	 * user gets the same value at a given time.
	 */
	private boolean localEstoque;

	private Long idFilialTrabalho;
	private Long idLocalEstoqueTrabalho;

	private List<PermissoesDTO> listPermissoesDTO;
	private List<FuncionalidadeDTO> listFuncionalidadeDTO;
	private List<FilialDTO> listFiliaisDTO;
	private List<EmpresaDTO> listEmpresasDTO;
	private List<LocalEstoqueDTO> listLocaisEstoqueDTO;
	/**
	 * Holds domain objects directly rather than DTOs, so their own fields are what gets
	 * serialized.
	 */
	private List<ProducaoMotivoParada> listMotivosParada;
	private boolean mostraInfoResumidaProdMobile;
	private String versaoRetaguarda;
	
	/**
	 * usuario and its getPreferenciaUsuario() must be non-null, since both are dereferenced
	 * without checks. The lists are stored by reference, so later changes by the caller show up
	 * here.
	 */
	public UserInfoDTO(Usuario usuario, List<PermissoesDTO> listPermissoesDTO, List<FilialDTO> listFiliaisDTO, List<LocalEstoqueDTO> listLocaisEstoqueDTO,
			List<EmpresaDTO> listEmpresasDTO, List<ProducaoMotivoParada> listMotivosParada, List<FuncionalidadeDTO> listFuncionalidadeDTO, String versaoRetaguarda) {

		this.idUsuario = usuario.getId();
		this.codigoUsuario = usuario.getCodigo();
		this.nomeUsuario = usuario.getNome();
		// Both conditions must hold. With the feature active and a value of 5, pautaPreco becomes
		// 5; if Util.longNullOuZero rejects the value, or the feature is off, the field keeps its
		// default null.
		if ( FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PAUTA_PRECO_USUARIO) && !Util.longNullOuZero(usuario.getPautaPreco()) ) {
			this.pautaPreco = usuario.getPautaPreco();
		}
		this.administrador = usuario.isAdministrador();
		// Asked of the license manager at construction time only; a later change to the feature
		// does not update this object.
		this.localEstoque = FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.LOCAL_ESTOQUE);
		this.idFilialTrabalho = usuario.getIdFilialTrabalho();
		this.idLocalEstoqueTrabalho = usuario.getIdLocalEstoqueTrabalho();
		this.listPermissoesDTO = listPermissoesDTO;
		this.listFuncionalidadeDTO = listFuncionalidadeDTO;
		this.listFiliaisDTO = listFiliaisDTO;
		this.listEmpresasDTO = listEmpresasDTO;
		this.listLocaisEstoqueDTO = listLocaisEstoqueDTO;
		this.listMotivosParada = listMotivosParada;
		// Copies the preference at construction; later changes to the user's preferences are not
		// reflected.
		this.mostraInfoResumidaProdMobile = usuario.getPreferenciaUsuario().isMostraInfoResumidaProdMobile();
		this.versaoRetaguarda = versaoRetaguarda;
	}

	public Long getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(Long idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getCodigoUsuario() {
		return codigoUsuario;
	}

	public void setCodigoUsuario(String codigoUsuario) {
		this.codigoUsuario = codigoUsuario;
	}

	public String getNomeUsuario() {
		return nomeUsuario;
	}

	public void setNomeUsuario(String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}

	public boolean isAdministrador() {
		return administrador;
	}
	
	public boolean isLocalEstoque() {
		return localEstoque;
	}

	/**
	 * Lets a caller replace the license-derived value set in the constructor.
	 */
	public void setLocalEstoque(boolean localEstoque) {
		this.localEstoque = localEstoque;
	}

	public void setAdministrador(boolean administrador) {
		this.administrador = administrador;
	}

	public Long getIdFilialTrabalho() {
		return idFilialTrabalho;
	}

	public void setIdFilialTrabalho(Long idFilialTrabalho) {
		this.idFilialTrabalho = idFilialTrabalho;
	}

	public Long getIdLocalEstoqueTrabalho() {
		return idLocalEstoqueTrabalho;
	}

	public void setIdLocalEstoqueTrabalho(Long idLocalEstoqueTrabalho) {
		this.idLocalEstoqueTrabalho = idLocalEstoqueTrabalho;
	}

	public List<PermissoesDTO> getListPermissoesDTO() {
		return listPermissoesDTO;
	}

	public void setListPermissoesDTO(List<PermissoesDTO> listPermissoesDTO) {
		this.listPermissoesDTO = listPermissoesDTO;
	}

	public List<FuncionalidadeDTO> getListFuncionalidadeDTO() {
		return listFuncionalidadeDTO;
	}

	public void setListFuncionalidadeDTO(List<FuncionalidadeDTO> listFuncionalidadeDTO) {
		this.listFuncionalidadeDTO = listFuncionalidadeDTO;
	}

	public List<FilialDTO> getListFiliaisDTO() {
		return listFiliaisDTO;
	}

	public void setListFiliaisDTO(List<FilialDTO> listFiliaisDTO) {
		this.listFiliaisDTO = listFiliaisDTO;
	}

	public List<EmpresaDTO> getListEmpresasDTO() {
		return listEmpresasDTO;
	}

	public void setListEmpresasDTO(List<EmpresaDTO> listEmpresasDTO) {
		this.listEmpresasDTO = listEmpresasDTO;
	}

	public List<LocalEstoqueDTO> getListLocaisEstoqueDTO() {
		return listLocaisEstoqueDTO;
	}

	public void setListLocaisEstoqueDTO(List<LocalEstoqueDTO> listLocaisEstoqueDTO) {
		this.listLocaisEstoqueDTO = listLocaisEstoqueDTO;
	}

	public List<ProducaoMotivoParada> getListMotivosParada() {
		return listMotivosParada;
	}

	public void setListMotivosParada(List<ProducaoMotivoParada> listMotivosParada) {
		this.listMotivosParada = listMotivosParada;
	}

	public boolean isMostraInfoResumidaProdMobile() {
		return mostraInfoResumidaProdMobile;
	}

	public void setMostraInfoResumidaProdMobile(boolean mostraInfoResumidaProdMobile) {
		this.mostraInfoResumidaProdMobile = mostraInfoResumidaProdMobile;
	}

	public String getVersaoRetaguarda() {
		return versaoRetaguarda;
	}

	public void setVersaoRetaguarda(String versaoRetaguarda) {
		this.versaoRetaguarda = versaoRetaguarda;
	}

	/**
	 * May return null; see the conditions in the constructor.
	 */
	public Long getPautaPreco() {
		return pautaPreco;
	}

	public void setPautaPreco(Long pautaPreco) {
		this.pautaPreco = pautaPreco;
	}
}
