package br.telnerio.commons.modulo.notafiscal.regranegocio;

import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscal;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;

public class NotaFiscalRN extends AbstractRegraNegocio<NotaFiscal> {

    private static final NotaFiscalRN INSTANCE = new NotaFiscalRN();

    private NotaFiscalRN() {
        super(NotaFiscal.class);
    }

    public static NotaFiscalRN getInstance() {
        return INSTANCE;
    }

    public NotaFiscal buscarPorChaveNFeEmissaoPropria(String chave) {
        USelect select = newSelect();
        select.add(new Condicao("chaveAcesso", Operador.IGUAL, chave));
        select.add(new Condicao("emissaoTerceiros", Operador.IGUAL, 0));
        return buscar(select);
    }

    public NotaFiscal buscarPorNumero(Long idFilial, String documento) {
        USelect select = newSelect();
        select.add(new Condicao("idFilial", Operador.IGUAL, idFilial));
        select.add(new Condicao("documento", Operador.IGUAL, documento));
        return buscar(select);
    }

    /**
     * Só a emissão própria usa operação fiscal, e só com a propriedade 372 da filial ligada.
     */
    public boolean utilizaOperacaoFiscal(boolean isEmissaoPropria, Long idFilial) {
        return isEmissaoPropria && PropriedadeRN.getInstance().getPropriedadeBoolean(FilialRN.getInstance().buscarPorId(idFilial), 372);
    }

    /**
     * O próximo número de nota de emissão própria da filial.
     */
    public String proximoDocumento(Long idFilial) {
        return proximoNumero("documento", "idfilial = ? AND emissaoterceiros = 0", idFilial);
    }

    /**
     * Copia os itens do DAV para a nota e grava a origem (18: DAV).
     */
    public void incluirItensEOrigemDav(Long idNotaFiscal, Long idDav) {
        long agora = System.currentTimeMillis();
        try (Sql sql = new Sql("INSERT INTO notafiscalitem (idnotafiscal, idproduto, quantidade, precounitario, total, currenttimemillis)"
                + " SELECT ?, idproduto, quantidade, precounitario, total, ? FROM davitem WHERE iddav = ? ORDER BY nritem", idNotaFiscal, agora, idDav)) {
            sql.executaUpdate();
        }
        try (Sql sql = new Sql("INSERT INTO notafiscalorigem (idnotafiscal, origem, iddav, currenttimemillis) VALUES (?, ?, ?, ?)", idNotaFiscal, 18, idDav, agora)) {
            sql.executaUpdate();
        }
    }
}
