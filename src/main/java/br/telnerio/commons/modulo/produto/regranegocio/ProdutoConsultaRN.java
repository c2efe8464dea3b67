/*
 * Records which products the apps consult and lists those requests by filial and date.
 * incluirConsulta writes one row per call, and buscarEtiquetasSolicitadasMobile reads the rows
 * back; the date stamped at insertion is what the later filter compares against.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.ProdutoConsulta;

import java.time.LocalDate;
import java.util.List;

/**
 * Etiquetas pedidas pelos apps para os produtos consultados.
 */
public class ProdutoConsultaRN extends ItemProdutoRN<ProdutoConsulta> {

    private static final ProdutoConsultaRN INSTANCE = new ProdutoConsultaRN();

    private ProdutoConsultaRN() {
        super(ProdutoConsulta.class);
    }

    public static ProdutoConsultaRN getInstance() {
        return INSTANCE;
    }

    /**
     * Each call inserts a new row, with no check for an earlier identical request. The filial
     * comes from the session, while the user is passed in separately.
     */
    public void incluirConsulta(Sessao sessao, Long idProduto, Long idUsuario, String ean) {
        ProdutoConsulta consulta = new ProdutoConsulta();
        consulta.setIdProduto(idProduto);
        consulta.setIdFilial(sessao.getIdFilial());
        consulta.setIdUsuario(idUsuario);
        consulta.setEan(ean);
        // The date comes from DataHoraFactory at insertion, so the desde filter in
        // buscarEtiquetasSolicitadasMobile works on this stored day.
        consulta.setData(DataHoraFactory.getData());
        inserir(consulta);
    }

    /**
     * As etiquetas pedidas na filial desde a data.
     */
    public List<ProdutoConsulta> buscarEtiquetasSolicitadasMobile(Long idFilial, LocalDate desde) {
        // The limit and page are both null, and MAIOR_IGUAL includes the desde day itself.
        return buscarPagina(null, null, new Condicao("idFilial", Operador.IGUAL, idFilial), new Condicao("data", Operador.MAIOR_IGUAL, desde));
    }
}
