package br.telnerio.commons.modulo.financeiro.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.FinanceiroDado;
import br.telnerio.commons.domain.pojo.financeiro.TipoDocumentoFinanceiro;
import br.telnerio.commons.domain.pojo.financeiro.TipoFinanceiro;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.math.BigDecimal;
import java.util.List;

/**
 * Documentos financeiros das entidades.
 */
public class FinanceiroDadoRN extends AbstractRegraNegocio<FinanceiroDado> {

    private static final FinanceiroDadoRN INSTANCE = new FinanceiroDadoRN();

    private FinanceiroDadoRN() {
        super(FinanceiroDado.class);
    }

    public static FinanceiroDadoRN getInstance() {
        return INSTANCE;
    }

    /**
     * The empty braces make an anonymous subclass; it is used only to look up document types by
     * id.
     */
    private static final AbstractRegraNegocio<TipoDocumentoFinanceiro> TIPOS = new AbstractRegraNegocio<>(TipoDocumentoFinanceiro.class) {
    };

    /**
     * Os documentos da entidade, do tipo (TipoFinanceiro), com saldo, por vencimento e com o tipo
     * de documento (sem ele, um vazio); com forma de pagamento, só os dela.
     */
    public List<FinanceiroDado> buscaDocumentosAbertos(Long idEntidade, Integer tipo, Long idFormaPgmto) {
        USelect select = newSelect();
        select.add(new Condicao("idEntidade", Operador.IGUAL, idEntidade));
        select.add(new Condicao("tipo", Operador.IGUAL, tipo));
        // Only a positive balance counts, so fully paid documents are left out.
        select.add(new Condicao("saldo", Operador.MAIOR, 0));
        // A null payment method returns documents of every method.
        if (idFormaPgmto != null) {
            select.add(new Condicao("idFormaPgmto", Operador.IGUAL, idFormaPgmto));
        }
        select.add(new Ordem("vencimento"));
        List<FinanceiroDado> documentos = buscarLista(select);
        for (FinanceiroDado documento : documentos) {
            // One lookup per document.
            TipoDocumentoFinanceiro tipoDocumento = TIPOS.buscarPorId(documento.getIdTipoDocumento());
            // An empty TipoDocumentoFinanceiro replaces a missing one, so getTipoDocumento() on
            // these documents never returns null.
            documento.setTipoDocumento(tipoDocumento != null ? tipoDocumento : new TipoDocumentoFinanceiro());
        }
        return documentos;
    }

    /**
     * O saldo em aberto da entidade: com receber, a receber (o que ela deve); sem, a pagar (o
     * crédito dela).
     */
    public BigDecimal buscaSaldoPorEntidade(Long idEntidade, boolean receber) {
        // receber picks the RECEBER id and false picks PAGAR. There is no third option.
        return Sql.somar("SELECT SUM(saldo) FROM financeirodado WHERE identidade = ? AND tipo = ?", idEntidade,
                (receber ? TipoFinanceiro.RECEBER : TipoFinanceiro.PAGAR).getId());
    }
}
