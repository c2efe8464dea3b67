/*
 * Holds the data of one Braspress quote: the sender and recipient CNPJ, the origin and destination
 * CEP, a total value, an extra value and the items. Every field starts null and has a getter and a
 * setter.
 */
package br.telnerio.api.b2c.delivery.braspress;

import br.telnerio.api.b2c.delivery.base.CotacaoItem;

import java.math.BigDecimal;
import java.util.List;

public class BraspressCotacao {

    private String cnpjRemetente;
    private String cnpjDestinatario;
    private String cepOrigem;
    private String cepDestino;
    /**
     * Both amounts are BigDecimal, so they keep exact decimal digits instead of binary
     * floating-point approximations.
     */
    private BigDecimal valorTotal;
    private BigDecimal valorAdicional;
    private List<CotacaoItem> itens;

    public String getCnpjRemetente() {
        return cnpjRemetente;
    }

    public void setCnpjRemetente(String cnpjRemetente) {
        this.cnpjRemetente = cnpjRemetente;
    }

    public String getCnpjDestinatario() {
        return cnpjDestinatario;
    }

    public void setCnpjDestinatario(String cnpjDestinatario) {
        this.cnpjDestinatario = cnpjDestinatario;
    }

    public String getCepOrigem() {
        return cepOrigem;
    }

    public void setCepOrigem(String cepOrigem) {
        this.cepOrigem = cepOrigem;
    }

    public String getCepDestino() {
        return cepDestino;
    }

    public void setCepDestino(String cepDestino) {
        this.cepDestino = cepDestino;
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }

    public BigDecimal getValorAdicional() {
        return valorAdicional;
    }

    public void setValorAdicional(BigDecimal valorAdicional) {
        this.valorAdicional = valorAdicional;
    }

    public List<CotacaoItem> getItens() {
        return itens;
    }

    /**
     * Stores the list it is given without copying it, so later changes to that list show here.
     */
    public void setItens(List<CotacaoItem> itens) {
        this.itens = itens;
    }
}
