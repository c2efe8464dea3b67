/*
 * Read-only GET endpoints under /public-api/v1/consulta-cliente look up a client entity by the
 * code in the URL and return its contact history, latest SPC record, occurrences, addresses,
 * purchase and credit summary, and open financial documents. Each handler first resolves the
 * entity with EntidadeRN.buscarPorCodigo. It then queries the other business-rule singletons by
 * the entity id and copies the results into DTOs, either with BeanUtil.copiarValores or setter by
 * setter. Every handler runs under @DBTransaction. When the lookup yields no entity, each one
 * returns an empty list or an empty DTO rather than an error.
 */
package br.telnerio.api.publicapi.mobile.consultaCliente;

import br.telnerio.api.publicapi.importacao.entidade.EntidadeApiController;
import br.telnerio.api.publicapi.mobile.dto.ContatoEntidadeDTO;
import br.telnerio.api.publicapi.mobile.dto.EnderecoEntidadeDTO;
import br.telnerio.api.publicapi.mobile.dto.EntidadeContatoDTO;
import br.telnerio.api.publicapi.mobile.dto.EntidadeSPCHistoricoDTO;
import br.telnerio.api.publicapi.mobile.dto.FinanceiroDadoDTO;
import br.telnerio.api.publicapi.mobile.dto.HistoricoEntidadeDTO;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Cidade;
import br.telnerio.commons.domain.pojo.ContatoEntidade;
import br.telnerio.commons.domain.pojo.Endereco;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Estado;
import br.telnerio.commons.domain.pojo.FinanceiroDado;
import br.telnerio.commons.domain.pojo.LimiteCreditoEntidade;
import br.telnerio.commons.domain.pojo.SimpleController;
import br.telnerio.commons.domain.pojo.TipoHistoricoContato;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.crm.EntidadeContato;
import br.telnerio.commons.domain.pojo.entidade.ConfiguracaoLimiteCredito;
import br.telnerio.commons.domain.pojo.entidade.EntidadeSPCHistorico;
import br.telnerio.commons.domain.pojo.entidade.LimiteCreditoFormaPgmto;
import br.telnerio.commons.domain.pojo.enuns.TipoRetornoDataValorCompraCliente;
import br.telnerio.commons.domain.pojo.financeiro.TipoFinanceiro;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.regranegocio.EntidadeSPCHistoricoCommonRN;
import br.telnerio.commons.domain.regranegocio.EstadoCommonRN;
import br.telnerio.commons.domain.regranegocio.UsuarioCommonRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.CidadeRN;
import br.telnerio.commons.modulo.crm.regranegocio.EntidadeContatoRN;
import br.telnerio.commons.modulo.devolucao.regranegocio.DevolucaoRN;
import br.telnerio.commons.modulo.entidade.regranegocio.ContatoEntidadeRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeDependenteRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.entidade.regranegocio.LimiteCreditoFormaPgmtoRN;
import br.telnerio.commons.modulo.entidade.regranegocio.TipoHistoricoContatoRN;
import br.telnerio.commons.modulo.financeiro.regranegocio.FinanceiroDadoRN;
import br.telnerio.commons.modulo.financeiro.regranegocio.FinanceiroLancamentoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.core.aop.DBTransaction;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each handler path below is appended to the class-level prefix, so a full route looks like
 * /public-api/v1/consulta-cliente/contato/entidades/{codigo}.
 */
@RestController
@RequestMapping({"/public-api/v1/consulta-cliente"})
public class ConsultaClienteController extends SimpleController {

    @Autowired
    private EntidadeApiController entidadeApiController;

    // Spring supplies the bean through this constructor; the field-level @Autowired refers to the
    // same bean.
    public ConsultaClienteController(EntidadeApiController entidadeApiController) {
        this.entidadeApiController = entidadeApiController;
    }

    @RequestMapping(value = "/contato/entidades/{codigo}", method = RequestMethod.GET)
    @DBTransaction
    public List<EntidadeContatoDTO> historicosContato(@PathVariable String codigo) throws UnicoMensagemUsuarioException {
        Entidade entidade = EntidadeRN.getInstance().buscarPorCodigo(codigo);
        List<EntidadeContatoDTO> resultList = new ArrayList<>();

        // A null entity short-circuits to a null list, so the id lookup never runs on a missing
        // entity.
        List<EntidadeContato> entidadeContatoList = entidade != null ? EntidadeContatoRN.getInstance().buscaListaPorEntidade(entidade.getId()) : null;

        // An unknown code or a null contact list gives an empty result instead of null.
        if (entidadeContatoList != null) {
            resultList = entidadeContatoList.stream().map(entidadeContato -> {
                EntidadeContatoDTO dto = new EntidadeContatoDTO();
                // Properties are copied by BeanUtil with the same flag arguments (false, true,
                // null) used by every copiarValores call in this controller.
                BeanUtil.copiarValores(entidadeContato, dto, false, true, null);
                return dto;
            }).collect(Collectors.toList());
        }
        return resultList;
    }

    @RequestMapping(value = "/historico-spc/entidades/{codigo}", method = RequestMethod.GET)
    @DBTransaction
    public EntidadeSPCHistoricoDTO historicosSpc(@PathVariable String codigo) throws UnicoMensagemUsuarioException {
        EntidadeSPCHistoricoDTO eSpcH = new EntidadeSPCHistoricoDTO();
        Entidade entidade = EntidadeRN.getInstance().buscarPorCodigo(codigo);
        List<EntidadeSPCHistorico> listESpcH = entidade != null ? EntidadeSPCHistoricoCommonRN.getInstance().buscarPorEntidade(entidade.getId()) : null;
        if (listESpcH != null && !listESpcH.isEmpty()) {
            // The list is sorted in place in ascending order of dataOperacao, so the last element
            // is the latest operation. For example, records from days 3, 1 and 2 sort to 1, 2, 3,
            // and the day-3 record is the one copied.
            listESpcH.sort((o1, o2) -> Util.compararObjetos(o1.getDataOperacao(), o2.getDataOperacao()));
            EntidadeSPCHistorico entidadeSPCHistorico = listESpcH.get(listESpcH.size() - 1);
            BeanUtil.copiarValores(entidadeSPCHistorico, eSpcH, false, true, null);
        }
        return eSpcH;
    }

    @RequestMapping(value = "/ocorrencias/entidades/{codigo}", method = RequestMethod.GET)
    @DBTransaction
    public List<ContatoEntidadeDTO> historicoOcorrencia(@PathVariable String codigo) throws UnicoMensagemUsuarioException {
        Entidade entidade = EntidadeRN.getInstance().buscarPorCodigo(codigo);
        List<ContatoEntidadeDTO> resultList = new ArrayList<>();

        List<ContatoEntidade> listaContatos = entidade != null ? ContatoEntidadeRN.getInstance().buscarListaPorIdEntidade(entidade.getId()) : null;

        if (listaContatos != null) {
            for (ContatoEntidade ocorrencia : listaContatos) {
                // The names are set on the domain object itself so that copiarValores carries them
                // into the DTO. When the user or the type is not found, those fields keep whatever
                // value they already had.
                Usuario usuario = UsuarioCommonRN.getInstance().buscarPorId(ocorrencia.getIdUsuario());
                if (usuario != null) {
                    ocorrencia.setNomeUsuario(usuario.getNome());
                }

                TipoHistoricoContato tipoHistoricoContato = TipoHistoricoContatoRN.getInstance().buscarPorId(ocorrencia.getIdTipoHistoricoContato());
                if (tipoHistoricoContato != null) {
                    ocorrencia.setDescricaoTipoHistoricoContato(tipoHistoricoContato.getDescricao());
                }

                ContatoEntidadeDTO dto = new ContatoEntidadeDTO();
                BeanUtil.copiarValores(ocorrencia, dto, false, true, null);
                resultList.add(dto);
            }

        }
        return resultList;
    }

    @RequestMapping(value = "/endereco/entidades/{codigo}", method = RequestMethod.GET)
    @DBTransaction
    public List<EnderecoEntidadeDTO> enderecoEntidade(@PathVariable String codigo) throws UnicoMensagemUsuarioException {
        List<EnderecoEntidadeDTO> enderecoEntidadeList = new ArrayList<>();
        Entidade entidade = EntidadeRN.getInstance().buscarPorCodigo(codigo);
        if (entidade != null) {
            EnderecoEntidadeDTO enderecoEntidade = new EnderecoEntidadeDTO();
            // The tipoEndereco label is what tells the entries apart in the returned list.
            enderecoEntidade.setTipoEndereco("Endereço");
            Endereco endereco = entidade.getEndereco();

            // State and city are stored as ids, so they are resolved to names here. A missing
            // state or city leaves that field null in the DTO.
            Estado estado = EstadoCommonRN.getInstance().buscarPorId(entidade.getEndereco().getIdEstado());
            if (estado != null) {
                enderecoEntidade.setEstado(estado.getNome());
            }
            Cidade cidade = CidadeRN.getInstance().buscarPorId(entidade.getEndereco().getIdCidade());
            if (cidade != null) {
                enderecoEntidade.setCidade(cidade.getNome());
            }

            // For the main entry, the name, birth date, phones and email come from the entity
            // itself. For the delivery and billing entries they come from contatoEntrega and
            // contatoCobranca instead.
            enderecoEntidade.setNome(entidade.getNome());
            enderecoEntidade.setBairro(endereco.getBairro());
            enderecoEntidade.setCep(endereco.getCep());
            enderecoEntidade.setEndereco(endereco.getEndereco());
            enderecoEntidade.setNumero(endereco.getNumero());
            enderecoEntidade.setComplemento(endereco.getComplemento());
            enderecoEntidade.setNascimento(entidade.getNascimento());
            enderecoEntidade.setTelefone(entidade.getTelefone());
            enderecoEntidade.setCelular(entidade.getCelular());
            enderecoEntidade.setFax(entidade.getFax());
            enderecoEntidade.setEmail(entidade.getEmail());

            enderecoEntidadeList.add(enderecoEntidade);

            // A delivery address whose street text is null or empty counts as absent, even when
            // the Endereco object exists.
            if (entidade.getEnderecoEntrega() != null && !Util.stringNullOrEmpty(entidade.getEnderecoEntrega().getEndereco())) {
                EnderecoEntidadeDTO enderecoEntidadeEntrega = new EnderecoEntidadeDTO();
                enderecoEntidadeEntrega.setTipoEndereco("Endereço de entrega");
                Endereco enderecoEntrega = entidade.getEnderecoEntrega();

                estado = EstadoCommonRN.getInstance().buscarPorId(entidade.getEnderecoEntrega().getIdEstado());
                if (estado != null) {
                    enderecoEntidadeEntrega.setEstado(estado.getNome());
                }
                cidade = CidadeRN.getInstance().buscarPorId(entidade.getEnderecoEntrega().getIdCidade());
                if (cidade != null) {
                    enderecoEntidadeEntrega.setCidade(cidade.getNome());
                }

                // The delivery entry's name and contact data are read from contatoEntrega, not
                // from the entity.
                enderecoEntidadeEntrega.setNome(entidade.getContatoEntrega().getNome());
                enderecoEntidadeEntrega.setBairro(enderecoEntrega.getBairro());
                enderecoEntidadeEntrega.setCep(enderecoEntrega.getCep());
                enderecoEntidadeEntrega.setEndereco(enderecoEntrega.getEndereco());
                enderecoEntidadeEntrega.setNumero(enderecoEntrega.getNumero());
                enderecoEntidadeEntrega.setComplemento(enderecoEntrega.getComplemento());
                enderecoEntidadeEntrega.setNascimento(entidade.getContatoEntrega().getDataNascimento());
                enderecoEntidadeEntrega.setTelefone(entidade.getContatoEntrega().getTelefone());
                enderecoEntidadeEntrega.setCelular(entidade.getContatoEntrega().getCelular());
                enderecoEntidadeEntrega.setFax(entidade.getContatoEntrega().getFax());
                enderecoEntidadeEntrega.setEmail(entidade.getContatoEntrega().getEmail());

                enderecoEntidadeList.add(enderecoEntidadeEntrega);
            }

            // The billing entry follows the same rule as delivery: it needs a non-empty street
            // text.
            if (entidade.getEnderecoCobranca() != null && !Util.stringNullOrEmpty(entidade.getEnderecoCobranca().getEndereco())) {
                EnderecoEntidadeDTO enderecoEntidadeCobranca = new EnderecoEntidadeDTO();
                enderecoEntidadeCobranca.setTipoEndereco("Endereço de cobrança");
                Endereco enderecoCobranca = entidade.getEnderecoCobranca();

                estado = EstadoCommonRN.getInstance().buscarPorId(entidade.getEnderecoCobranca().getIdEstado());
                if (estado != null) {
                    enderecoEntidadeCobranca.setEstado(estado.getNome());
                }
                cidade = CidadeRN.getInstance().buscarPorId(entidade.getEnderecoCobranca().getIdCidade());
                if (cidade != null) {
                    enderecoEntidadeCobranca.setCidade(cidade.getNome());
                }

                // The billing entry's name and contact data are read from contatoCobranca.
                enderecoEntidadeCobranca.setNome(entidade.getContatoCobranca().getNome());
                enderecoEntidadeCobranca.setBairro(enderecoCobranca.getBairro());
                enderecoEntidadeCobranca.setCep(enderecoCobranca.getCep());
                enderecoEntidadeCobranca.setEndereco(enderecoCobranca.getEndereco());
                enderecoEntidadeCobranca.setNumero(enderecoCobranca.getNumero());
                enderecoEntidadeCobranca.setComplemento(enderecoCobranca.getComplemento());
                enderecoEntidadeCobranca.setNascimento(entidade.getContatoCobranca().getDataNascimento());
                enderecoEntidadeCobranca.setTelefone(entidade.getContatoCobranca().getTelefone());
                enderecoEntidadeCobranca.setCelular(entidade.getContatoCobranca().getCelular());
                enderecoEntidadeCobranca.setFax(entidade.getContatoCobranca().getFax());
                enderecoEntidadeCobranca.setEmail(entidade.getContatoCobranca().getEmail());

                enderecoEntidadeList.add(enderecoEntidadeCobranca);
            }
        }
        return enderecoEntidadeList;
    }

    @RequestMapping(value = "/historico/entidades/{codigo}", method = RequestMethod.GET)
    @DBTransaction
    public HistoricoEntidadeDTO historicoEntidade(@PathVariable String codigo) throws UnicoMensagemUsuarioException {
        HistoricoEntidadeDTO historicoEntidade = new HistoricoEntidadeDTO();
        if (!Util.stringNullOrEmpty(codigo)) {
            Entidade entidade = EntidadeRN.getInstance().buscarPorCodigo(codigo);
            // An unknown code also gives the empty DTO.
            if (entidade == null) {
                return historicoEntidade;
            }
            Long id = entidade.getId();
            // The last, largest and smallest orders are fetched separately. Any of them may be
            // null, in which case its date and value fields stay unset.
            Dav ultimoPedido = DavRN.getInstance().buscarUltimoPedido(id);
            Dav maiorPedido = DavRN.getInstance().buscarMaiorPedido(id);
            Dav menorPedido = DavRN.getInstance().buscarMenorPedido(id);
            historicoEntidade.setDataCadastro(entidade.getDataCadastro());
            if (ultimoPedido != null) {
                historicoEntidade.setDataUltimoPedido(ultimoPedido.getData());
                historicoEntidade.setVlUltimoPedido(ultimoPedido.getValor());
            }
            if (maiorPedido != null) {
                historicoEntidade.setDataMaiorPedido(maiorPedido.getData());
                historicoEntidade.setVlMaiorPedido(maiorPedido.getValor());
            }
            if (menorPedido != null) {
                historicoEntidade.setDataMenorPedido(menorPedido.getData());
                historicoEntidade.setVlMenorPedido(menorPedido.getValor());
            }
            // Order count and average order value come from DavRN. Total purchases are taken from
            // invoiced notes and receipts for the current session, and total payments from
            // receivable financial entries.
            historicoEntidade.setQtdTotalPedido(DavRN.getInstance().buscarQuantidadePedidos(id));
            historicoEntidade.setVlMedioPedido(DavRN.getInstance().buscarValorMedioPedidos(id));
            historicoEntidade.setVlTotalCompras(EntidadeRN.getInstance()
                    .buscaValorFaturadoPorEntidadeNotaCupom(Contexto.getInstance().getSessao(), id));
            historicoEntidade.setTotalPagamento(FinanceiroLancamentoRN.getInstance().buscarValorPorEntidade(id, TipoFinanceiro.RECEBER));

            // Accumulates the credit already used across the payment-method limits. It stays zero
            // when the payment-method feature is off or no limits are found.
            BigDecimal creditoUtilizadoFormaPgmto = BigDecimal.ZERO;
            // One configuration, built from the session's branch, is shared by the per-method
            // limit lookups and by the overall limit lookup below.
            ConfiguracaoLimiteCredito configuracaoLimiteCredito = new ConfiguracaoLimiteCredito(Contexto.getInstance().getSessao().getFilial());

            // The returns balance is filled only when the SALDO_DEVOLUCAO_CONTROLADO_FINANCEIRO
            // feature is inactive. Otherwise devolucao is left unset.
            if (!FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.SALDO_DEVOLUCAO_CONTROLADO_FINANCEIRO)) {
                historicoEntidade.setDevolucao(DevolucaoRN.getInstance().getSaldoDevolucao(id));
            }

            historicoEntidade.setCreditoAtual(FinanceiroDadoRN.getInstance().buscaSaldoPorEntidade(id, false));

            // Payment-method limits are considered only when the LIMITE_CREDITO_FORMA_PGMTO
            // feature is active.
            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.LIMITE_CREDITO_FORMA_PGMTO)) {
                //Busca limite por forma de pagamento no proprio cliente ou no cliente pai
                List<LimiteCreditoFormaPgmto> listaLimites = new ArrayList<>();
                listaLimites.addAll(LimiteCreditoFormaPgmtoRN.getInstance().buscaPorCliente(id));

                // idEntidade switches to the parent's id only when the client has no limits of its
                // own. Every limit lookup in the loop then uses that id.
                Long idEntidade = id;
                //Se nao houver limite neste cliente entao busca do cliente pai
                Entidade dependentePai = EntidadeDependenteRN.getInstance().getPaiDoDependente(idEntidade);
                // The parent's limits are used only as a fallback. If the client has even one
                // limit, the parent is ignored.
                if (dependentePai != null && Util.listNullOrEmpty(listaLimites)) {
                    idEntidade = dependentePai.getId();
                    listaLimites.addAll(LimiteCreditoFormaPgmtoRN.getInstance().buscaPorCliente(dependentePai.getId()));
                }

                LimiteCreditoEntidade limiteCredito;
                for (LimiteCreditoFormaPgmto limiteCreditoFormaPgmto : listaLimites) {
                    // Each limit is recomputed per payment method, and its limit, debt,
                    // dependents' debt and available credit are written back onto the
                    // LimiteCreditoFormaPgmto object.
                    limiteCredito = EntidadeRN.getInstance().buscaLimiteCredito(idEntidade, limiteCreditoFormaPgmto.getIdFormaPgmto(), configuracaoLimiteCredito);
                    limiteCreditoFormaPgmto.setValorLimiteCredito(limiteCredito.getLimiteCredito());
                    limiteCreditoFormaPgmto.setDivida(limiteCredito.getDivida());
                    limiteCreditoFormaPgmto.setDividaDependentes(limiteCredito.getDividaDependentes());
                    limiteCreditoFormaPgmto.setCreditoDisponivel(limiteCredito.getLimiteCreditoDisponivel());

                    if (limiteCredito.getLimiteCreditoPai() != null) {
                        // The parent-side debt excludes this entity's own debt. For example, a
                        // parent total debt of 1000 with an entity debt of 300 gives 700.
                        limiteCreditoFormaPgmto.setDividaPai(limiteCredito.getLimiteCreditoPai().getDividaTotal().subtract(limiteCredito.getDivida()));
                        limiteCreditoFormaPgmto.setValorLimiteCreditoPai(limiteCredito.getLimiteCreditoPai().getLimiteCredito());
                    }

                    // Used credit per method is limit minus available. For example, a limit of 500
                    // with 200 available adds 300 to the running total.
                    creditoUtilizadoFormaPgmto = creditoUtilizadoFormaPgmto.add(limiteCreditoFormaPgmto.getValorLimiteCredito().subtract(limiteCreditoFormaPgmto.getCreditoDisponivel()));
                }
            }

            // The overall limit is looked up for the client's own id, even when the per-method
            // limits came from the parent.
            LimiteCreditoEntidade limiteCredito = EntidadeRN.getInstance().buscaLimiteCredito(id, configuracaoLimiteCredito);
            historicoEntidade.setDividaAtual(limiteCredito.getDivida());

            historicoEntidade.setDividaDependentes(limiteCredito.getDividaDependentes());

            // With no per-method credit used (zero or null), the overall available limit is used
            // as it stands. Otherwise the per-method usage is taken off the total debt first. For
            // example, a limit of 2000, total debt of 900 and 300 used gives 2000 − (900 − 300) =
            // 1400.
            historicoEntidade.setLimiteDisponivel(Util.bigDecimalNullOrZero(creditoUtilizadoFormaPgmto)
                    ? limiteCredito.getLimiteCreditoDisponivel() : (limiteCredito.getLimiteCredito().subtract(limiteCredito.getDividaTotal().subtract(creditoUtilizadoFormaPgmto))));
            historicoEntidade.setLimiteCredito(limiteCredito.getLimiteCredito());
            // buscarDataValorCompraCliente returns a value whose type depends on the selector, so
            // the DATA_ selectors are cast to LocalDate and the VALOR_ selectors to BigDecimal.
            // The dates may stay null.
            historicoEntidade.setDataPrimeiraCompra(
                    (LocalDate) EntidadeRN.getInstance().buscarDataValorCompraCliente(id,
                            TipoRetornoDataValorCompraCliente.DATA_PRIMEIRA_COMPRA));
            historicoEntidade.setDataUltimaCompra(
                    (LocalDate) EntidadeRN.getInstance().buscarDataValorCompraCliente(id,
                            TipoRetornoDataValorCompraCliente.DATA_ULTIMA_COMPRA));
            BigDecimal valorPrimeiraCompra = (BigDecimal) EntidadeRN.getInstance().buscarDataValorCompraCliente(id,
                    TipoRetornoDataValorCompraCliente.VALOR_PRIMEIRA_COMPRA);
            // A missing first or last purchase value is reported as zero rather than null.
            historicoEntidade.setVlPrimeiraCompra(valorPrimeiraCompra == null ? BigDecimal.ZERO : valorPrimeiraCompra);
            BigDecimal valorUltimaCompra = (BigDecimal) EntidadeRN.getInstance().buscarDataValorCompraCliente(id,
                    TipoRetornoDataValorCompraCliente.VALOR_ULTIMA_COMPRA);
            historicoEntidade.setVlUltimaCompra(valorUltimaCompra == null ? BigDecimal.ZERO : valorUltimaCompra);
        }
        return historicoEntidade;

    }

    @RequestMapping(value = "/financeiro/entidades/{codigo}", method = RequestMethod.GET)
    @DBTransaction
    public List<FinanceiroDadoDTO> financeiroEntidade(@PathVariable String codigo) throws UnicoMensagemUsuarioException {
        List<FinanceiroDadoDTO> financeiroEntidadeList = new ArrayList<>();
        Entidade entidade = EntidadeRN.getInstance().buscarPorCodigo(codigo);
        // The check on codigo comes after buscarPorCodigo has already run, so an empty code still
        // reaches the lookup; an unknown code gives an empty list.
        if (!Util.stringNullOrEmpty(codigo) && entidade != null) {
            // Both queries pass the numeric id of the financial type, with null as the third
            // argument.
            List<FinanceiroDado> listaFinanceiroReceber = FinanceiroDadoRN.getInstance().buscaDocumentosAbertos(entidade.getId(), TipoFinanceiro.RECEBER.getId(), null);
            List<FinanceiroDado> listaFinanceiroPagar = FinanceiroDadoRN.getInstance().buscaDocumentosAbertos(entidade.getId(), TipoFinanceiro.PAGAR.getId(), null);

            if (listaFinanceiroReceber != null) {
                for (FinanceiroDado fr : listaFinanceiroReceber) {
                    FinanceiroDadoDTO financeiroEntidade = new FinanceiroDadoDTO();
                    financeiroEntidade.setTipoFinanceiro(TipoFinanceiro.RECEBER);
                    financeiroEntidade.setDataEmissao(fr.getEmissao());
                    financeiroEntidade.setDataVencimento(fr.getVencimento());
                    financeiroEntidade.setSaldo(fr.getSaldo());
                    financeiroEntidade.setValor(fr.getValor());
                    financeiroEntidade.setNumeroDocumento(fr.getDocumento());
                    // Receivables take the document-type text from
                    // getTipoDocumento().getDescricao(), while payables below read
                    // getDescricaoTipoDocumento() directly.
                    financeiroEntidade.setTipoDocumento(fr.getTipoDocumento().getDescricao());

                    financeiroEntidadeList.add(financeiroEntidade);
                }
            }

            if (listaFinanceiroPagar != null) {
                for (FinanceiroDado fp : listaFinanceiroPagar) {
                    FinanceiroDadoDTO financeiroEntidade = new FinanceiroDadoDTO();
                    // Payables are mapped with the same fields as receivables, apart from the tag
                    // and the source of the document-type text.
                    financeiroEntidade.setTipoFinanceiro(TipoFinanceiro.PAGAR);
                    financeiroEntidade.setDataEmissao(fp.getEmissao());
                    financeiroEntidade.setDataVencimento(fp.getVencimento());
                    financeiroEntidade.setSaldo(fp.getSaldo());
                    financeiroEntidade.setValor(fp.getValor());
                    financeiroEntidade.setNumeroDocumento(fp.getDocumento());
                    financeiroEntidade.setTipoDocumento(fp.getDescricaoTipoDocumento());

                    financeiroEntidadeList.add(financeiroEntidade);
                }
            }

        }
        return financeiroEntidadeList;
    }

}
