/*
 * Answers assistant requests about customers. One method looks a customer up by code and formats
 * its credit limit and available credit as text. The other sends a ConsCad query through
 * NfeManagerRN to the URL injected from nfe.url-consulta-cadastro and copies the answer into an
 * Entidade. The two methods share no state beyond that URL.
 */
package br.telnerio.api.publicapi.leia.component;

import static br.telnerio.commons.modulo.notafiscal.nfe.NfeManagerRN.tag;
import static br.telnerio.commons.modulo.notafiscal.nfe.NfeManagerRN.xml;

import br.telnerio.api.publicapi.mobile.ApiUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.CPFCNPJ;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.LimiteCreditoEntidade;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.notafiscal.nfe.NfeManagerRN;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Pedidos do assistente sobre clientes.
 */
@Component
public class AssistenteEntidadeComponent {

	/**
	 * No default follows the key, so the property must be defined for the bean to be created.
	 */
	@Value("${nfe.url-consulta-cadastro}")
	private String urlConsultaCadastro;

	public String consultarLimiteCredito(String codigo) {
		Entidade entidade = EntidadeRN.getInstance().buscarPorCodigo(codigo);
		// A missing customer is reported as the reply text rather than an exception; for example,
		// code 42 gives "Cliente 42 não encontrado.".
		if (entidade == null)
			return "Cliente " + codigo + " não encontrado.";
		// The limit is used without a null check, so buscaLimiteCredito must return an object for
		// every customer found.
		LimiteCreditoEntidade limite = EntidadeRN.getInstance().buscaLimiteCredito(entidade.getId(), null);
		return "Limite de crédito: R$ " + Util.formataNumero(limite.getLimiteCredito(), ApiUtil.MASCARA_VALOR)
				+ "; disponível: R$ " + Util.formataNumero(limite.getLimiteCreditoDisponivel(), ApiUtil.MASCARA_VALOR) + ".";
	}

	/**
	 * Preenche a entidade com o nome, o documento, a UF e a cidade do contribuinte, pela consulta
	 * cadastral da SEFAZ na UF; não encontrado, lança a mensagem da consulta.
	 */
	public void cadastrarEntidade(Entidade entidade, String cnpjCpf, String uf, Sessao sessao) throws UnicoMensagemUsuarioException {
		// Mask characters are removed first, so the CPF test and the XML both get the bare
		// document.
		String documento = CPFCNPJ.limpaMascaraCpfCnpjAlfaNumerico(cnpjCpf);
		// The tag name, CPF or CNPJ, is chosen by CPFCNPJ.isCPF on the stripped value.
		String retorno = new NfeManagerRN(sessao).enviar(urlConsultaCadastro, "<ConsCad versao=\"2.00\"><infCons>" + xml("xServ", "CONS-CAD")
				+ xml("UF", uf) + xml(CPFCNPJ.isCPF(documento) ? "CPF" : "CNPJ", documento) + "</infCons></ConsCad>");
		// Only cStat 111 is accepted. Any other status, including a missing one, raises ENT01 with
		// the returned xMotivo and leaves the entity untouched.
		if (!"111".equals(tag(retorno, "cStat")))
			throw new UnicoMensagemUsuarioException("ENT01", tag(retorno, "xMotivo"));
		entidade.setNome(tag(retorno, "xNome"));
		// The saved document is the stripped value reformatted, not the caller's original string.
		entidade.setCnpjCpf(CPFCNPJ.formataCpfCnpj(documento));
		entidade.setEstado(tag(retorno, "UF"));
		entidade.setCidade(tag(retorno, "xMun"));
	}
}
