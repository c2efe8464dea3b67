/*
 * Reads request parameters from a Spring MultiValueMap and resolves products for the mobile public
 * API. Every typed converter goes through getFirstMap, so a missing key raises API53, while a
 * value that Util.stringNullOrEmpty accepts yields the type's default (null, 0 or false). Product
 * resolution tries several identifiers in a fixed order and, when per-company products are active,
 * also requires a link to the branch's company. getProdutoDTOWebUniplusMobile chains the two: it
 * reads codProduto, resolves the product against the session's branch, then loads the web DTO by
 * that product's code.
 */
package br.telnerio.api.publicapi.mobile;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoDTOWeb;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoEmpresaRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;

import java.util.List;

import org.springframework.util.MultiValueMap;

public class ApiUtil {

	/**
	 * DecimalFormat-style pattern with grouped thousands, at least one integer digit and two
	 * decimals, so 1234.5 formats as "1,234.50" with default symbols.
	 */
	public static final String MASCARA_VALOR = "#,###,###,##0.00";
	
	/**
	 * Checking containsKey first tells an absent key (API53) apart from a present key whose first
	 * value is null, which is returned as null.
	 */
	public static String getFirstMap(MultiValueMap<String, String> parametros, String field) throws UnicoMensagemUsuarioException {
		if(parametros.containsKey(field)) {
			return parametros.getFirst(field);
		} else {
			throw new UnicoMensagemUsuarioException("API53", "Parâmetro ["+ field +"] não encontrado. Verifique");
		}
	}
	
	/**
	 * Non-numeric text such as "12a" makes Long.valueOf throw NumberFormatException, not
	 * UnicoMensagemUsuarioException, so callers see a different exception type; "42" gives 42L.
	 */
	public static Long convertFirstValueMapToLong(MultiValueMap<String, String> parametros, String field) throws UnicoMensagemUsuarioException {
		Long retorno = null;
		
		final String value = ApiUtil.getFirstMap(parametros, field);
		if (!Util.stringNullOrEmpty(value))
			retorno = Long.valueOf(value);
		
		return retorno;
	}
	
	/**
	 * Defaults to 0, so an empty value cannot be told apart from an explicit "0"; non-numeric text
	 * throws NumberFormatException.
	 */
	public static int convertFirstValueMapToInt(MultiValueMap<String, String> parametros, String field) throws UnicoMensagemUsuarioException {
		int retorno = 0;
		
		final String value = ApiUtil.getFirstMap(parametros, field);
		if (!Util.stringNullOrEmpty(value))
			retorno = Integer.parseInt(value);
		
		return retorno;
	}
	
	/**
	 * Boolean.parseBoolean never throws: only "true" in any letter case gives true, and "1" or
	 * "yes" give false.
	 */
	public static boolean convertFirstValueMapToBoolean(MultiValueMap<String, String> parametros, String field) throws UnicoMensagemUsuarioException {
		boolean retorno = false;
		
		final String value = ApiUtil.getFirstMap(parametros, field);
		if (!Util.stringNullOrEmpty(value))
			retorno = Boolean.parseBoolean(value);
		
		return retorno;
	}
	
	/**
	 * Returns the whole value list for the key; a missing key raises API52, not the API53 code of
	 * getFirstMap.
	 */
	public static List<String> getAllValuesMap(MultiValueMap<String, String> parametros, String field) throws UnicoMensagemUsuarioException {
		List<String> values = null;
		
		if(parametros.containsKey(field)){
			values = parametros.get(field);
		} else {
			throw new UnicoMensagemUsuarioException("API52", "Parâmetro ["+ field +"] não encontrado. Verifique");
		}
		return values;
	}
	
	/**
	 * The first match wins, so a string that is both one product's code and another's EAN resolves
	 * to the code match; filial must be non-null once the barcode lookup or the company check is
	 * reached.
	 */
	public static Produto getProdutoUniplusMobile(String codProduto, Filial filial) throws UnicoMensagemUsuarioException {
		boolean isProdutoPorEmpresa = FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PRODUTO_EMPRESA);
		
		Produto produto = ProdutoRN.getInstance().buscarPorCodigo(codProduto);
		if (produto == null)
			produto = ProdutoRN.getInstance().buscarPorEanProduto(codProduto);
		
		if (produto == null)
			produto = ProdutoRN.getInstance().buscaProdutoPorEanAdicional(codProduto);
		
		if (produto == null)
			produto = ProdutoRN.getInstance().buscaProdutoPorCodigoBarrasGerado(codProduto, filial);
		
		if (produto == null)
			throw new UnicoMensagemUsuarioException("COM280003", "Produto não encontrado.");
		
		// The company link is checked only when PRODUTO_EMPRESA is active; otherwise any found
		// product is returned.
		if (isProdutoPorEmpresa && ProdutoEmpresaRN.getInstance().buscaProduto(produto.getId(), filial.getIdEmpresa()) == null)
			throw new UnicoMensagemUsuarioException("COM280200", "Produto não pertence à empresa.");
		
		return produto;
	}
	
	/**
	 * An absent or empty codProduto skips the lookup and ends in COM280004 rather than the API53
	 * of getFirstMap, because containsKey guards the read.
	 */
	public static ProdutoDTOWeb getProdutoDTOWebUniplusMobile(MultiValueMap<String, String> parametros) throws UnicoMensagemUsuarioException {
		ProdutoDTOWeb produtoDTOWeb = null;
		Produto produto = null;
		
		if (parametros.containsKey("codProduto")) {
			final String codProduto = ApiUtil.getFirstMap(parametros, "codProduto");
			if (!Util.stringNullOrEmpty(codProduto)) {
				produto = ApiUtil.getProdutoUniplusMobile(codProduto, SessaoUtil.getSessao().getFilial());
				// getProdutoUniplusMobile throws instead of returning null, so the DTO is fetched
				// by the resolved product's code, turning an EAN or barcode that was entered into
				// the product code.
				produtoDTOWeb = ProdutoRN.getInstance().buscarProdutoDTOWeb(SessaoUtil.getSessao(), (produto != null ? produto.getCodigo() : codProduto));
			}
		}
		
		// A DTO without an id counts as not found, the same as a null result.
		if (produtoDTOWeb == null || produtoDTOWeb.getId() == null)
			throw new UnicoMensagemUsuarioException("COM280004", "Produto não encontrado.");
		
		// Copies the variation only when present, so a null never overwrites the DTO's value.
		if (produto != null && produto.getVariacaoCodigoBarras() != null)
			produtoDTOWeb.setVariacaoCodigoBarras(produto.getVariacaoCodigoBarras());
		
		return produtoDTOWeb;
	}
}
