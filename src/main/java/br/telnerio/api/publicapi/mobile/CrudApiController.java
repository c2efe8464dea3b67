package br.telnerio.api.publicapi.mobile;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.function.Supplier;

/**
 * Base dos controllers de um cadastro: a regra de negócio e a fábrica do POJO.
 */
public abstract class CrudApiController<POJO extends AbstractPojo, RN extends AbstractRegraNegocio> extends BaseApiController {

	protected final RN rn;
	protected final Supplier<POJO> pojoSupplier;

	/**
	 * Subclasses pass their business rule and a factory for new POJOs. Both are final and fixed
	 * after construction.
	 */
	public CrudApiController(RN rn, Supplier<POJO> pojoSupplier) {
		this.rn = rn;
		this.pojoSupplier = pojoSupplier;
	}
}
