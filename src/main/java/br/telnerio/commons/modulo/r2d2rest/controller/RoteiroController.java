/*
 * Keeps a salesperson's daily visit records in step with the sales route and with check-ins.
 * gerarRoteiroVendaCheckin creates today's missing visits, atualizaRoteiroItem marks a visit done
 * when a check-in arrives, and buscarAgendadosParaAtendimento lists today's visits still pending;
 * all three read visits through the visitas helper by salesperson and date.
 */
package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.pojo.CheckIn;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.RoteiroVenda;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.modulo.r2d2rest.pojo.RoteiroRest;
import br.telnerio.commons.modulo.r2d2rest.regranegocio.CheckInRN;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/**
 * As visitas do dia do vendedor: os clientes do roteiro no dia da semana, visitados ao fazer check-in.
 */
public class RoteiroController {

    /**
     * Generic accessor built with the name roteirovendaitem, read and written as RoteiroRest.
     */
    private static final AbstractRegraNegocio<RoteiroRest> VISITAS = AbstractRegraNegocio.de(RoteiroRest.class, "roteirovendaitem");

    /**
     * Grava a visita de hoje de cada cliente do roteiro que ainda não a tem, visitada se já houve check-in hoje.
     */
    public void gerarRoteiroVendaCheckin(Sessao sessao, Entidade vendedor, List<RoteiroVenda> roteirosVenda) {
        LocalDate hoje = LocalDate.now();
        List<Long> agendados = visitas(vendedor.getId(), hoje).stream().map(RoteiroRest::getIdCliente).collect(Collectors.toList());
        List<Long> comCheckIn = CheckInRN.getInstance().buscarPagina(null, null, new Condicao("idVendedor", Operador.IGUAL, vendedor.getId()),
                new Condicao("data", Operador.IGUAL, hoje)).stream().map(CheckIn::getIdCliente).collect(Collectors.toList());
        for (RoteiroVenda roteiro : roteirosVenda) {
            // getDiaSemana is compared with DayOfWeek.getValue, which runs from 1 for Monday to 7
            // for Sunday, so routes must use that numbering. A client who already has a visit
            // today is skipped, so calling this again does not add a second one.
            if (roteiro.getDiaSemana() == hoje.getDayOfWeek().getValue() && !agendados.contains(roteiro.getIdCliente())) {
                // A check-in made before the visit was generated marks the visit as visited from
                // the start.
                VISITAS.incluir(new RoteiroRest(vendedor.getId(), roteiro.getIdCliente(), hoje, comCheckIn.contains(roteiro.getIdCliente())), sessao);
            }
        }
    }

    public List<RoteiroRest> buscarAgendadosParaAtendimento(Entidade vendedor) {
        return visitas(vendedor.getId(), LocalDate.now()).stream().filter(visita -> !visita.isVisitado()).collect(Collectors.toList());
    }

    public void atualizaRoteiroItem(CheckIn checkIn, Sessao sessao) {
        for (RoteiroRest visita : visitas(checkIn.getIdVendedor(), checkIn.getData())) {
            // Every visit of that client on the check-in's date is marked, not just the first.
            if (visita.getIdCliente().equals(checkIn.getIdCliente())) {
                visita.setVisitado(true);
                VISITAS.alterar(visita, sessao);
            }
        }
    }

    private static List<RoteiroRest> visitas(Long idVendedor, LocalDate data) {
        return VISITAS.buscarPagina(null, null, new Condicao("idVendedor", Operador.IGUAL, idVendedor), new Condicao("data", Operador.IGUAL, data));
    }
}
