package br.telnerio.api.publicapi.mobile.dashboard;

import br.telnerio.api.publicapi.mobile.BaseApiController;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Map;

/**
 * Base dos widgets do painel: as filiais e o período pedidos.
 */
public abstract class WidgetApiController extends BaseApiController {

	/**
	 * Sem filiais, a filial da sessão.
	 */
	protected List<Long> getIdsFiliais(List<Long> idFiliais) {
		// Only a null list falls back to the session's branch. An empty list is returned as is.
		return idFiliais != null ? idFiliais : List.of(SessaoUtil.getSessao().getIdFilial());
	}

	/**
	 * O período personalizado, dataInicial e dataFinal (aaaa-mm-dd); uma data ausente fica null.
	 */
	protected LocalDate[] carregarFiltroPeriodo(Map<String, String> queryMap) throws UnicoMensagemUsuarioException {
		LocalDate[] periodo = new LocalDate[2];
		String[] nomes = {"dataInicial", "dataFinal"};
		for (int i = 0; i < 2; i++) {
			// A null map, or a missing key, leaves that end of the period null.
			String data = queryMap != null ? queryMap.get(nomes[i]) : null;
			try {
				// LocalDate.parse accepts only the ISO form yyyy-mm-dd. Any other text raises
				// API101 naming the field and the value.
				periodo[i] = data != null ? LocalDate.parse(data) : null;
			} catch (DateTimeParseException e) {
				throw new UnicoMensagemUsuarioException("API101", "Data inválida em " + nomes[i] + ": " + data);
			}
		}
		return periodo;
	}
}
