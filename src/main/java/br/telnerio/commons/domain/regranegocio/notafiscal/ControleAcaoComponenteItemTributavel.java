/*
 * Builds the lists of actions on an item's taxable components, one method for goods and one for
 * services. Both methods take the fiscal context as parameters and ignore it. Each returns a new
 * empty list, so the caller always gets a list it may change. The class has no fields, so the
 * shared instance from getInstance keeps no state between calls.
 */
package br.telnerio.commons.domain.regranegocio.notafiscal;

import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.ParametrosNotaFiscalInterface;
import br.telnerio.commons.domain.pojo.ProdutoItem;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.FinalidadeEmissaoNfeCFOP;
import br.telnerio.commons.domain.pojo.enuns.TipoEmissaoNotaFiscal;
import br.telnerio.commons.domain.pojo.enuns.TipoNotaFiscal;
import br.telnerio.commons.domain.pojo.notafiscal.AcaoComponenteItemTributavel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in das regras que ligam e desligam os componentes tributáveis de um item, que não estão
 * aqui: as listas de ações são vazias.
 */
public class ControleAcaoComponenteItemTributavel {

    /**
     * There is no explicit constructor, so the default public one also lets callers build their
     * own instances.
     */
    private static final ControleAcaoComponenteItemTributavel INSTANCE = new ControleAcaoComponenteItemTributavel();

    public static ControleAcaoComponenteItemTributavel getInstance() {
        return INSTANCE;
    }

    /**
     * For goods: nothing is read from the fiscal context, product or item.
     */
    public List<AcaoComponenteItemTributavel> atualizarListaAcaoComponentesProduto(ParametrosNotaFiscalInterface parametrosNF,
            FinalidadeEmissaoNfeCFOP finalidade, Long idProduto, Long idCfop, boolean utilizaOperacaoFiscal, Long idUnidadeMedida, Integer transacao,
            int origemDocumentoImportado, TipoNotaFiscal tipoNotaFiscal, String situacaoTributariaIcms, Entidade entidade, boolean possuiItens,
            BigDecimal saldoFiscalBaixa, Integer tipoKit, TipoEmissaoNotaFiscal tipoEmissao, boolean transferencia, Long idPromocao,
            Long idEntidadeDesconto, String cstPisCofins, String cstIPI, Filial filial, Usuario usuario, ProdutoItem item) {
        // A fresh ArrayList on each call, so lists returned to different callers never share
        // contents.
        return new ArrayList<>();
    }

    /**
     * For services: it takes the separate PIS and COFINS situation codes instead of the combined
     * one.
     */
    public List<AcaoComponenteItemTributavel> atualizarListaAcaoComponentesServico(boolean transferencia, Long idProduto, Long idPromocao,
            Long idEntidadeDesconto, boolean utilizaOperacaoFiscal, TipoNotaFiscal tipoNotaFiscal, String cstPis, String cstCofins, Filial filial,
            Usuario usuario, ProdutoItem item, Long idUnidadeMedida, Integer transacao) {
        // Same as for goods: an empty, mutable list, new on each call.
        return new ArrayList<>();
    }
}
