/*
 * Exposes three read-only production widget endpoints that all take the same inputs and hand them
 * to ProducaoWidgetService. Each handler normalizes the branch list with the inherited
 * getIdsFiliais and builds a period filter from the raw query map with carregarFiltroPeriodo, then
 * returns whatever the service computes. Handlers run under DBAutoCommit and let
 * UnicoMensagemUsuarioException propagate to the caller.
 */
package br.telnerio.api.publicapi.mobile.dashboard.producao;

import br.telnerio.api.publicapi.mobile.dashboard.WidgetApiController;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.enuns.dashboard.TipoFiltroDataDashBoard;
import br.telnerio.commons.domain.pojo.producao.ProducaoWidgetWrapper;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.dashboard.base.services.ProducaoWidgetService;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(ProducaoWidgetUrls.PRODUCAO_WIDGET_URL)
public class ProducaoWidgetApiController extends WidgetApiController {

	/**
	 * Set once by constructor injection and shared by all three handlers.
	 */
	private final ProducaoWidgetService producaoWidgetService;

	public ProducaoWidgetApiController(ProducaoWidgetService producaoWidgetService) {
		this.producaoWidgetService = producaoWidgetService;
	}

	@RequestMapping(ProducaoWidgetUrls.PRODUCAO_WIDGET_SALDO_GERAL)
	@DBAutoCommit
	public ProducaoWidgetWrapper buscaSaldoGeralProducao(
			@RequestParam(required = false) List<Long> idFiliais,
			@RequestParam TipoFiltroDataDashBoard filtroData,
			@RequestParam(required = false) Map<String, String> queryMap)
	throws UnicoMensagemUsuarioException {
		// filtroData is required, so a request without it is rejected by Spring before this line
		// runs; idFiliais may arrive null and is passed through getIdsFiliais regardless.
		return producaoWidgetService.getSaldoGeralProducao( getIdsFiliais(idFiliais), filtroData, carregarFiltroPeriodo(queryMap) );
	}

	/**
	 * Same inputs as the general balance endpoint, but the service returns one wrapper per entry.
	 */
	@RequestMapping(ProducaoWidgetUrls.PRODUCAO_WIDGET_STATUS_BUSCAR)
	@DBAutoCommit
	public List<ProducaoWidgetWrapper> buscaStatusProducao(
			@RequestParam(required = false) List<Long> idFiliais,
			@RequestParam TipoFiltroDataDashBoard filtroData,
			@RequestParam(required = false) Map<String, String> queryMap)
	throws UnicoMensagemUsuarioException {
		return producaoWidgetService.getStatusProducao( getIdsFiliais(idFiliais), filtroData, carregarFiltroPeriodo(queryMap) );
	}

	/**
	 * Uses the same filtering path as the other handlers, delegated to the overdue production
	 * order query.
	 */
	@RequestMapping(ProducaoWidgetUrls.PRODUCAO_WIDGET_OP_ATRASADAS_BUSCAR)
	@DBAutoCommit
	public List<ProducaoWidgetWrapper> buscaOpsAtrasadas(
			@RequestParam(required = false) List<Long> idFiliais,
			@RequestParam TipoFiltroDataDashBoard filtroData,
			@RequestParam(required = false) Map<String, String> queryMap)
	throws UnicoMensagemUsuarioException {
		return producaoWidgetService.getOrdensProducaoAtrasadas( getIdsFiliais(idFiliais), filtroData, carregarFiltroPeriodo(queryMap) );
	}
}
