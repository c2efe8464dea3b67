/*
 * Computes the taxes for one item carried in an ImpostoWrapper and can also build the item's list
 * of tax-component actions, for controllers that also inherit CRUD handling. calcularImpostos
 * first resolves a state code through getCodigoEstado and requires a CFOP id on the item. It then
 * chooses fiscal parameters through getParametrosNotaFiscalInterface, using utilizaOperacaoFiscal
 * to pick the lookup. CalculoImposto updates the item in place, and the tax situation codes read
 * back from it feed ControleAcaoComponenteItemTributavel. The session supplies the branch and the
 * user for every lookup.
 */
package br.telnerio.api.publicapi.mobile.pedidoCompra;

import br.telnerio.api.publicapi.mobile.CrudApiController;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Estado;
import br.telnerio.commons.domain.pojo.NaturezaOperacao;
import br.telnerio.commons.domain.pojo.ParametrosNotaFiscalInterface;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoItem;
import br.telnerio.commons.domain.pojo.enuns.FinalidadeEmissaoNfeCFOP;
import br.telnerio.commons.domain.pojo.enuns.TipoEmissaoNotaFiscal;
import br.telnerio.commons.domain.pojo.enuns.TipoRegistroProduto;
import br.telnerio.commons.domain.pojo.notafiscal.AcaoComponenteItemTributavel;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.domain.regranegocio.notafiscal.CalculoImposto;
import br.telnerio.commons.domain.regranegocio.notafiscal.ControleAcaoComponenteItemTributavel;
import br.telnerio.commons.domain.wrapper.ImpostoCalculadoWrapper;
import br.telnerio.commons.domain.wrapper.ImpostoWrapper;
import br.telnerio.commons.modulo.cadastros.regranegocio.EstadoRN;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NaturezaOperacaoRN;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalRN;
import br.telnerio.commons.modulo.notafiscal.regranegocio.OperacaoFiscalRN;

import java.util.List;
import java.util.function.Supplier;

/**
 * POJO is the CRUD document type, ITEM the taxable item type and RN the business rule handed to
 * CrudApiController together with the supplier.
 */
public abstract class CalculoImpostoApiController<POJO extends AbstractPojo, ITEM extends ProdutoItem, RN extends AbstractRegraNegocio> extends CrudApiController<POJO, RN> {

  public CalculoImpostoApiController(RN rn, Supplier<POJO> pojoSupplier) {
    super(rn, pojoSupplier);
  }

  /**
   * Returns the same item object, possibly modified, together with the actions; acoes stays null
   * when mapearAcoes is false. Throws API54 when the item's CFOP id is null or zero or matches no
   * record. origem is only passed through to CalculoImposto.
   */
  public ImpostoCalculadoWrapper<ITEM> calcularImpostos(ImpostoWrapper<ITEM> impostoWrapper, boolean mapearAcoes, int origem) throws UnicoMensagemUsuarioException {
    final Sessao sessao = SessaoUtil.getSessao();
    // This branch property flag is passed only to the action builders. The fiscal parameter lookup
    // below decides separately, from the emission type.
    final boolean utilizaOperacaoFiscal = PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(), 372);
    final ITEM item = impostoWrapper.getItem();
    List<AcaoComponenteItemTributavel> acoes = null;
    final Produto produto = CacheSistema.getInstance().getProduto(item.getIdProduto());

    // Resolved before the CFOP check and passed to the calculation even when it is null, which
    // happens if neither the wrapper nor the entity yields a state.
    String codigoEstado = getCodigoEstado(impostoWrapper);

    if (!Util.longNullOuZero(item.getIdCfop())) {
      final NaturezaOperacao naturezaOperacao = NaturezaOperacaoRN.getInstance().buscarPorId(item.getIdCfop());
      if (naturezaOperacao == null) {
        throw new UnicoMensagemUsuarioException("API54", "Natureza de operação não encontrada");
      }
      // The item's CFOP code is set from the loaded record, so the calculation and the action
      // mapping see the code that belongs to idCfop.
      item.setCfop(naturezaOperacao.getCodigo());

      final ParametrosNotaFiscalInterface parametrosNF = this.getParametrosNotaFiscalInterface(impostoWrapper.getIdParametrosNF(), this.utilizaOperacaoFiscal(impostoWrapper.getTipoEmissao(), sessao.getIdFilial()));

      final Entidade entidade = impostoWrapper.getEntidade();

      // When calculation is off, the item keeps its incoming tax fields and actions are mapped
      // from those.
      if (impostoWrapper.isCalcularImposto()) {
        new CalculoImposto().calcularImpostos(
            item,
            entidade,
            impostoWrapper.getTipoCalculoImposto(),
            impostoWrapper.getTipoNotaFiscal(),
            impostoWrapper.getDataEmissao(),
            codigoEstado,
            impostoWrapper.getTipoEmissao(),
            parametrosNF,
            sessao.getFilial(),
            impostoWrapper.isApenasRecalcularBaseEValor(),
            origem
        );
      }
      String situacaoTributariaIcmsNormal = item.getSituacaotributaria();
      String situacaoTributariaIcmsSN = item.getSituacaotributariaSN();
      // The normal ICMS situation wins, and the Simples value is used only when the normal one is
      // null or empty; for example, normal null and SN set gives the SN value.
      String situacaoTributariaIcms = !Util.stringNullOrEmpty(situacaoTributariaIcmsNormal) ? situacaoTributariaIcmsNormal : situacaoTributariaIcmsSN;
      String cstPisCofins = item.getCstPis();
      // This is the IPI situation's id, or null when the item has no IPI situation.
      String cstIPI = item.getSituacaoTributariaIPI() != null ? item.getSituacaoTributariaIPI().getId() : null;

      if (mapearAcoes) {
        // Only products of type PRODUTO use the product builder, and every other type goes to the
        // service builder; produto comes from the system cache by the item's product id.
        if (produto.getTipo().equals(TipoRegistroProduto.PRODUTO)) {
          // When the imported-document origin equals 11, the wrapper's own purpose is used.
          // Otherwise it comes from the fiscal parameters, or is null when no parameters were
          // found.
          FinalidadeEmissaoNfeCFOP finalidadeEmissaoNfeCFOP = impostoWrapper.getOrigemDocumentoImportado() == 11 ? impostoWrapper.getFinalidadeEmissaoNfe() : parametrosNF != null ? parametrosNF.getFinalidadeEmissaoNfe() : null;
          acoes = ControleAcaoComponenteItemTributavel.getInstance().atualizarListaAcaoComponentesProduto(
              parametrosNF,
              finalidadeEmissaoNfeCFOP,
              item.getIdProduto(),
              item.getIdCfop(),
              utilizaOperacaoFiscal,
              item.getIdUnidadeMedida(),
              impostoWrapper.getTransacao(),
              impostoWrapper.getOrigemDocumentoImportado(),
              impostoWrapper.getTipoNotaFiscal(),
              situacaoTributariaIcms,
              entidade,
              impostoWrapper.isPossuiItens(),
              item.getSaldoFiscalBaixa(),
              item.getTipoKit(),
              impostoWrapper.getTipoEmissao(),
              impostoWrapper.isTransferencia(),
              item.getIdPromocao(),
              item.getIdEntidadeDesconto(),
              cstPisCofins,
              cstIPI,
              sessao.getFilial(),
              sessao.getUsuario(),
              item);
        } else {
          // The service builder takes no fiscal parameters, ICMS situation or entity, only the
          // transfer flag, item identifiers, PIS/COFINS codes, session data and the transaction.
          acoes = ControleAcaoComponenteItemTributavel.getInstance().atualizarListaAcaoComponentesServico(
              impostoWrapper.isTransferencia(),
              item.getIdProduto(),
              item.getIdPromocao(),
              item.getIdEntidadeDesconto(),
              utilizaOperacaoFiscal,
              impostoWrapper.getTipoNotaFiscal(),
              cstPisCofins,
              cstPisCofins,
              sessao.getFilial(),
              sessao.getUsuario(),
              item,
              item.getIdUnidadeMedida(),
              impostoWrapper.getTransacao()
          );
        }
      }

      return new ImpostoCalculadoWrapper(acoes, item);
    }

    // Reached only when the item's CFOP id is null or zero, and it reports the same error as a
    // CFOP id with no record.
    throw new UnicoMensagemUsuarioException("API54", "Natureza de operação não encontrada");
  }

  /**
   * An explicit state on the wrapper takes priority. Otherwise the entity's address state id is
   * looked up, so an entity given here must have a non-null address. The result is null when
   * neither source yields a state.
   */
  public String getCodigoEstado(ImpostoWrapper<ITEM> impostoWrapper) {
    String codigoEstado = null;

    if (!Util.stringNullOrEmpty(impostoWrapper.getEstado())) {
      codigoEstado = impostoWrapper.getEstado();
    } else if (impostoWrapper.getEntidade() != null) {
      final Estado estado = EstadoRN.getInstance().buscarPorId(impostoWrapper.getEntidade().getEndereco().getIdEstado());

      if (estado != null) {
        codigoEstado = estado.getCodigo();
      }
    }

    return codigoEstado;
  }

  /**
   * A null or zero id always gives null. Otherwise the flag picks between a fiscal operation and a
   * nature of operation, both read through the common parameters interface.
   */
  public ParametrosNotaFiscalInterface getParametrosNotaFiscalInterface(Long idParametroNF, boolean utilizaOperacaoFiscal) {
    ParametrosNotaFiscalInterface parametrosNotaFiscal = null;

    if (utilizaOperacaoFiscal && !Util.longNullOuZero(idParametroNF)) {
      parametrosNotaFiscal = OperacaoFiscalRN.getInstance().buscarPorId(idParametroNF);
    } else if (!Util.longNullOuZero(idParametroNF)) {
      parametrosNotaFiscal = NaturezaOperacaoRN.getInstance().buscarPorId(idParametroNF);
    }

    return parametrosNotaFiscal;
  }

  /**
   * Only PROPRIA counts as own emission, so a null or any other emission type is checked as not
   * own.
   */
  public boolean utilizaOperacaoFiscal(TipoEmissaoNotaFiscal tipoEmissao, Long idFilial) {
    return this.utilizaOperacaoFiscal(TipoEmissaoNotaFiscal.PROPRIA.equals(tipoEmissao), idFilial);
  }

  public boolean utilizaOperacaoFiscal(boolean isEmissaoPropria, Long idFilial) {
    return NotaFiscalRN.getInstance().utilizaOperacaoFiscal(isEmissaoPropria, idFilial);
  }
}
