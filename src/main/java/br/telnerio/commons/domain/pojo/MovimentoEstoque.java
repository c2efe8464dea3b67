package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Entrada ou saída de um produto (numa variação; 0 = sem variação) no estoque de uma filial,
 * num local de estoque ou em nenhum. O saldo é a soma dos movimentos não cancelados.
 */
public class MovimentoEstoque extends AbstractPojoProduto {

    private Long idFilial;
    /**
     * Null when the movement belongs to no specific stock location.
     */
    private Long idLocalEstoque;
    /**
     * 0 means the product has no variation.
     */
    private Integer variacao;
    private LocalDate data;
    /**
     * Entries and exits are kept as two separate quantities rather than one signed amount.
     */
    private BigDecimal quantidadeEntrada;
    private BigDecimal quantidadeSaida;
    /**
     * An Integer flag. Cancelled movements are left out of the stock balance.
     */
    private Integer cancelado;

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public void setIdLocalEstoque(Long idLocalEstoque) {
        this.idLocalEstoque = idLocalEstoque;
    }

    public void setVariacao(Integer variacao) {
        this.variacao = variacao;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }

    public void setQuantidadeEntrada(BigDecimal quantidadeEntrada) {
        this.quantidadeEntrada = quantidadeEntrada;
    }

    public void setQuantidadeSaida(BigDecimal quantidadeSaida) {
        this.quantidadeSaida = quantidadeSaida;
    }

    public void setCancelado(Integer cancelado) {
        this.cancelado = cancelado;
    }
}
