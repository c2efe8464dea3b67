/*
 * Dashboard counts of production orders for a set of branches over a date window. Each public
 * method turns the dashboard filter into a two-date period and calls buscar, passing a description
 * column and an SQL tail. buscar builds one SELECT over ordemproducao with one placeholder per
 * branch, then the period bounds, then any extra values. It maps each row to a
 * ProducaoWidgetWrapper holding the description, the order count and the planned and produced
 * sums.
 */
package br.telnerio.core.dashboard.base.services;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.enuns.dashboard.TipoFiltroDataDashBoard;
import br.telnerio.commons.domain.pojo.producao.ProducaoWidgetWrapper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Widgets de produção: as ordens de produção das filiais emitidas no período.
 */
@Service
public class ProducaoWidgetService {

    public ProducaoWidgetWrapper getSaldoGeralProducao(List<Long> idsFiliais, TipoFiltroDataDashBoard filtroData, LocalDate[] periodo) throws UnicoMensagemUsuarioException {
        // The description is a constant and there is no GROUP BY, so the aggregate always yields
        // exactly one row. With no orders it still returns count 0 and sums 0 through COALESCE, so
        // get(0) always finds a row.
        return buscar("''", "", idsFiliais, filtroData.getPeriodo(periodo)).get(0);
    }

    public List<ProducaoWidgetWrapper> getStatusProducao(List<Long> idsFiliais, TipoFiltroDataDashBoard filtroData, LocalDate[] periodo) throws UnicoMensagemUsuarioException {
        // One row per status, ordered by status. A status with no orders in the window produces no
        // row.
        return buscar("status", " GROUP BY status ORDER BY status", idsFiliais, filtroData.getPeriodo(periodo));
    }

    /**
     * As ordens abertas (nem concluídas nem canceladas) cuja previsão já passou.
     */
    public List<ProducaoWidgetWrapper> getOrdensProducaoAtrasadas(List<Long> idsFiliais, TipoFiltroDataDashBoard filtroData, LocalDate[] periodo) throws UnicoMensagemUsuarioException {
        // The extra values bind after the period, in the order of the placeholders in the tail:
        // the two excluded statuses first, then today's date. Grouping by code and forecast date
        // gives one row per order code, earliest forecast first.
        return buscar("codigo", " AND status NOT IN (?, ?) AND dataprevisao < ? GROUP BY codigo, dataprevisao ORDER BY dataprevisao",
                idsFiliais, filtroData.getPeriodo(periodo), "CONCLUIDA", "CANCELADA", LocalDate.now());
    }

    private List<ProducaoWidgetWrapper> buscar(String descricao, String resto, List<Long> idsFiliais, LocalDate[] periodo, Object... parametros) {
        // Values must follow the placeholder order: branch ids, then the period start and end,
        // then the extra parameters. For example, branches [3, 8] produce idfilial IN (?, ?),
        // bound to 3 and 8, and then to the start and end dates.
        List<Object> valores = new ArrayList<>(idsFiliais);
        Collections.addAll(valores, periodo[0], periodo[1]);
        Collections.addAll(valores, parametros);
        List<ProducaoWidgetWrapper> lista = new ArrayList<>();
        // Only descricao and resto are joined into the text, and every value goes through a
        // placeholder. BETWEEN includes both ends of the period, and try-with-resources closes the
        // Sql even if reading fails.
        try (Sql sql = new Sql("SELECT " + descricao + " AS descricao, COUNT(*) AS ordens, COALESCE(SUM(quantidadeplanejada), 0) AS planejada,"
                + " COALESCE(SUM(quantidadeproduzida), 0) AS produzida FROM ordemproducao WHERE idfilial IN (" + String.join(", ", Collections.nCopies(idsFiliais.size(), "?"))
                + ") AND data BETWEEN ? AND ?" + resto, valores.toArray())) {
            sql.executaQuery();
            // Rows are added in the order the query returns them.
            while (sql.next())
                lista.add(new ProducaoWidgetWrapper(sql.getString("descricao"), sql.getLong("ordens"), sql.getBigDecimal("planejada"), sql.getBigDecimal("produzida")));
        }
        return lista;
    }
}
