/*
 * Line of an account. It holds the product, quantity, price, gross and promotional discount, plus
 * flags that other code reads: printed, cancelled and confirmed. Notes and COM/SEM options live in
 * their own tables; the transient lists carry them, and ContaClienteItemRN loads or saves them
 * with the item. ContaClienteRN.incluirItemNaConta computes the gross before saving, and
 * getValorLiquido derives the net from it.
 */
package unichef.pojo;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.Unidademedida;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Item de uma conta. valorTotal é o bruto (quantidade vezes preço, mais os opcionais COM); o
 * líquido tira o desconto.
 */
public class ContaClienteItem extends AbstractPojo {

    /**
     * Set from the account's id by incluirItemNaConta; buscarListaPorConta queries on this column.
     */
    private Long idContaCliente;
    private Long idProduto;
    private String codigoProdutoDigitado;
    private String codigoProduto;
    private String nomeProduto;
    private int decimaisPreco;
    /**
     * Picks the rounding of quantity × price to 2 places: 3 × 1.339 = 4.017 becomes 4.01 when
     * truncated (DOWN) and 4.02 under HALF_EVEN.
     */
    private boolean truncarPreco;
    /**
     * Printed with trailing zeros stripped, so 2.000 shows as "2".
     */
    private BigDecimal quantidade;
    /**
     * Holds the unit's code, not the unit object.
     */
    private String unidadeMedida;
    private BigDecimal precoUnitario;
    private boolean confirmado;
    private UUID hash;
    /**
     * Gross set by incluirItemNaConta: 2 × 10.00 plus a COM option worth 3.00 gives 23.00.
     */
    private BigDecimal valorTotal;
    private boolean descontoManual;
    /**
     * null means no promotional discount.
     */
    private BigDecimal descontoPromocao;
    /**
     * Cancelled items are left out of calcularSubtotal.
     */
    private boolean cancelado;
    /**
     * imprimirPedido skips items with this set, and marcarComoImpressa sets it and saves the item.
     */
    private boolean impresso;
    private Long idOrdemProducao;
    /**
     * These lists start empty and their getters return them directly; buscarListaPorConta adds the
     * loaded options into the COM and SEM lists.
     */
    private transient List<ContaClienteItemObs> observacoes = new ArrayList<>();
    private transient List<ContaClienteItemOpcional> opcionaisTipoCom = new ArrayList<>();
    private transient List<ContaClienteItemOpcional> opcionaisTipoSem = new ArrayList<>();

    public void setIdContaCliente(Long idContaCliente) {
        this.idContaCliente = idContaCliente;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public void setCodigoProdutoDigitado(String codigoProdutoDigitado) {
        this.codigoProdutoDigitado = codigoProdutoDigitado;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public void setNomeProduto(String nomeProduto) {
        this.nomeProduto = nomeProduto;
    }

    public void setDecimaisPreco(int decimaisPreco) {
        this.decimaisPreco = decimaisPreco;
    }

    public boolean isTruncarPreco() {
        return truncarPreco;
    }

    public void setTruncarPreco(boolean truncarPreco) {
        this.truncarPreco = truncarPreco;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * O código da unidade.
     */
    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidade(Unidademedida unidade) {
        // A null unit throws here, because its code is read.
        this.unidadeMedida = unidade.getCodigo();
    }

    public BigDecimal getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(BigDecimal precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public boolean isConfirmado() {
        return confirmado;
    }

    public void setConfirmado(boolean confirmado) {
        this.confirmado = confirmado;
    }

    public void setHash(UUID hash) {
        this.hash = hash;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setDescontoManual(boolean descontoManual) {
        this.descontoManual = descontoManual;
    }

    public BigDecimal getDescontoPromocao() {
        return descontoPromocao;
    }

    public void setDescontoPromocao(BigDecimal descontoPromocao) {
        this.descontoPromocao = descontoPromocao;
    }

    /**
     * O bruto menos o desconto.
     */
    public BigDecimal getValorLiquido() {
        // Gross 23.00 with a 3.00 discount gives 20.00; with no discount the gross is returned
        // unchanged.
        return descontoPromocao != null ? valorTotal.subtract(descontoPromocao) : valorTotal;
    }

    public boolean isCancelado() {
        return cancelado;
    }

    public boolean isImpresso() {
        return impresso;
    }

    public void setImpresso(boolean impresso) {
        this.impresso = impresso;
    }

    public void setIdOrdemProducao(Long idOrdemProducao) {
        this.idOrdemProducao = idOrdemProducao;
    }

    public List<ContaClienteItemObs> getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(List<ContaClienteItemObs> observacoes) {
        this.observacoes = observacoes;
    }

    public List<ContaClienteItemOpcional> getOpcionaisTipoCom() {
        return opcionaisTipoCom;
    }

    public List<ContaClienteItemOpcional> getOpcionaisTipoSem() {
        return opcionaisTipoSem;
    }

    private boolean entregue;

    public UUID getHash() {
        return hash;
    }

    public void setCancelado(boolean cancelado) {
        this.cancelado = cancelado;
    }

    public boolean isEntregue() {
        return entregue;
    }

    public void setEntregue(boolean entregue) {
        this.entregue = entregue;
    }
}
