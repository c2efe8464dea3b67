/*
 * Restaurant account row, with id and base behaviour from AbstractPojo. Enum-valued fields are
 * stored as their names in strings and decoded with valueOf on read. The customer and item list
 * are transient and filled from outside: buscarContaEmAberto loads the items. getValorTotal
 * delegates the item sum to ContaClienteRN.calcularSubtotal and then applies this account's
 * discount and service fee.
 */
package unichef.pojo;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.enuns.StatusSincUnichef;
import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unichef.regranegocio.ContaClienteRN;

/**
 * Conta (mesa ou comanda) do restaurante: aberta até ser fechada, com os itens, o cliente e os
 * valores pagos por forma de pagamento.
 */
public class ContaCliente extends AbstractPojo {

    private Long numeroConta;
    private Long idFilial;
    /**
     * abrirConta sets this to true, and buscarContaEmAberto only finds accounts where it is true.
     */
    private boolean aberta;
    private boolean abertaOffline;
    /**
     * abrirConta assigns a fresh random UUID when the account is opened.
     */
    private UUID hash;
    private Long idUsuario;
    private String nomeIntegracao;
    private String obs;
    /**
     * Monetary fields start at zero, so getValorTotal can subtract and add them on a new account
     * without any setter being called.
     */
    private BigDecimal desconto = BigDecimal.ZERO;
    private Long idCliente;
    private String codigoCliente;
    private String nomeCliente;
    private String documento;
    /**
     * Amount paid by each payment method; each is kept separately and they are not summed here.
     */
    private BigDecimal valorCartao = BigDecimal.ZERO;
    private BigDecimal valorCarteiraDigital = BigDecimal.ZERO;
    private BigDecimal valorDinheiro = BigDecimal.ZERO;
    private BigDecimal valorOutros = BigDecimal.ZERO;
    private BigDecimal valorPix = BigDecimal.ZERO;
    private BigDecimal valorCombinado = BigDecimal.ZERO;
    private BigDecimal valorTaxaServico = BigDecimal.ZERO;
    /**
     * Holds the TipoPedidoUnichef name; buscarContaEmAberto compares it with tipo.name().
     */
    private String tipoPedido;
    private String tipoIntegracao;
    private String statusSinc;
    /**
     * transient: Java serialization skips this field and the item list.
     */
    private transient Entidade cliente;
    /**
     * Starts empty rather than null. In getValorTotal, a non-null list makes calcularSubtotal use
     * these items; a null list makes it reload the items by this account's id.
     */
    private transient List<ContaClienteItem> itens = new ArrayList<>();

    public Long getNumeroConta() {
        return numeroConta;
    }

    public void setNumeroConta(Long numeroConta) {
        this.numeroConta = numeroConta;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public void setAberta(boolean aberta) {
        this.aberta = aberta;
    }

    public void setAbertaOffline(boolean abertaOffline) {
        this.abertaOffline = abertaOffline;
    }

    public void setHash(UUID hash) {
        this.hash = hash;
    }

    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getNomeIntegracao() {
        return nomeIntegracao;
    }

    public void setNomeIntegracao(String nomeIntegracao) {
        this.nomeIntegracao = nomeIntegracao;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public BigDecimal getValorCartao() {
        return valorCartao;
    }

    public void setValorCartao(BigDecimal valorCartao) {
        this.valorCartao = valorCartao;
    }

    public BigDecimal getValorCarteiraDigital() {
        return valorCarteiraDigital;
    }

    public void setValorCarteiraDigital(BigDecimal valorCarteiraDigital) {
        this.valorCarteiraDigital = valorCarteiraDigital;
    }

    public BigDecimal getValorDinheiro() {
        return valorDinheiro;
    }

    public void setValorDinheiro(BigDecimal valorDinheiro) {
        this.valorDinheiro = valorDinheiro;
    }

    public BigDecimal getValorOutros() {
        return valorOutros;
    }

    public void setValorOutros(BigDecimal valorOutros) {
        this.valorOutros = valorOutros;
    }

    public BigDecimal getValorPix() {
        return valorPix;
    }

    public void setValorPix(BigDecimal valorPix) {
        this.valorPix = valorPix;
    }

    public void setValorCombinado(BigDecimal valorCombinado) {
        this.valorCombinado = valorCombinado;
    }

    public BigDecimal getValorTaxaServico() {
        return valorTaxaServico;
    }

    public Entidade getCliente() {
        return cliente;
    }

    public void setCliente(Entidade cliente) {
        this.cliente = cliente;
    }

    public TipoPedidoUnichef getTipoPedido() {
        // valueOf throws NullPointerException when no type was stored, and
        // IllegalArgumentException for a name that is not a constant.
        return TipoPedidoUnichef.valueOf(tipoPedido);
    }

    public void setTipoPedido(TipoPedidoUnichef tipoPedido) {
        // Stores the constant's name; passing null throws NullPointerException.
        this.tipoPedido = tipoPedido.name();
    }

    public void setTipoIntegracao(TipoIntegracaoUnichef tipoIntegracao) {
        this.tipoIntegracao = tipoIntegracao.name();
    }

    public void setStatusSinc(StatusSincUnichef statusSinc) {
        this.statusSinc = statusSinc.name();
    }

    public List<ContaClienteItem> getItens() {
        return itens;
    }

    public void setItens(List<ContaClienteItem> itens) {
        this.itens = itens;
    }

    /**
     * O líquido dos itens não cancelados, menos o desconto, mais a taxa de serviço.
     */
    public BigDecimal getValorTotal() {
        // For items with net values 30.00 and 12.50, plus a cancelled item worth 5.00, a discount
        // of 2.00 and a fee of 4.25: 42.50 − 2.00 + 4.25 = 44.75.
        return ContaClienteRN.getInstance().calcularSubtotal(getId(), itens).subtract(desconto).add(valorTaxaServico);
    }

    /**
     * Free-text status, copied into ConsultaConta.
     */
    private String status;
    private LocalDateTime dataAbertura;
    private LocalDateTime dataFechamento;

    public boolean isAberta() {
        return aberta;
    }

    public UUID getHash() {
        return hash;
    }

    public Long getIdUsuario() {
        return idUsuario;
    }

    public void setValorTaxaServico(BigDecimal valorTaxaServico) {
        this.valorTaxaServico = valorTaxaServico;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LocalDateTime getDataAbertura() {
        return dataAbertura;
    }

    public void setDataAbertura(LocalDateTime dataAbertura) {
        this.dataAbertura = dataAbertura;
    }

    public LocalDateTime getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(LocalDateTime dataFechamento) {
        this.dataFechamento = dataFechamento;
    }
}
