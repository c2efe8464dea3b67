/*
 * Option attached to an item, linked by idContaClienteItem, which ContaClienteItemRN fills when
 * saving. The COM/SEM kind is stored as the EnumComSem name. On load, that kind decides whether
 * the option goes into the item's COM list or its SEM list.
 */
package unichef.pojo;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.EnumComSem;

import java.math.BigDecimal;

/**
 * Opcional de um item: COM soma ao item, SEM só avisa a cozinha.
 */
public class ContaClienteItemOpcional extends AbstractPojo {

    private Long idContaClienteItem;
    /**
     * Holds the EnumComSem name; getComSem throws when no value is stored.
     */
    private String comSem;
    private Long idOpcional;
    /**
     * Printed after "COM" or "SEM" on the print-point text.
     */
    private String nome;
    private BigDecimal quantidade;
    private BigDecimal porcao;
    private BigDecimal valor;

    public EnumComSem getComSem() {
        return EnumComSem.valueOf(comSem);
    }

    public void setComSem(EnumComSem comSem) {
        this.comSem = comSem.name();
    }

    public Long getIdOpcional() {
        return idOpcional;
    }

    public void setIdOpcional(Long idOpcional) {
        this.idOpcional = idOpcional;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public void setPorcao(BigDecimal porcao) {
        this.porcao = porcao;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getValorTotal() {
        // 2.50 × 2 gives 5.00. incluirItemNaConta adds this to the item's gross only for COM
        // options.
        return valor.multiply(quantidade);
    }
}
