/*
 * Holds the Melhor Envio cart that FreteController hands to MelhorEnvioService.confirmarFrete,
 * which returns a ShipmentCartReturn. It extends FreteCarrinho, so it fills the cart type
 * parameter of the carrier contract. Every field has only a getter and starts null. The chosen
 * service, the sender and recipient details, the products, the insured value, the invoice data,
 * the tag, the url and the quoted shipment all travel together as one object.
 */
package br.telnerio.api.b2c.delivery.melhorenvio.wrappers;

import br.telnerio.api.b2c.delivery.base.CotacaoItem;
import br.telnerio.api.b2c.delivery.base.FreteCarrinho;

import java.math.BigDecimal;
import java.util.List;

/**
 * O frete escolhido que vai para o carrinho do Melhor Envio: serviço, remetente (empresa),
 * destinatário (cliente), produtos, nota fiscal, etiqueta e o envio cotado com os seus volumes.
 */
public class ShipmentCart extends FreteCarrinho {

    /**
     * Id of the chosen service, a Long like Services.getId and Shipment.getId.
     */
    private Long service;
    /**
     * The sender block holds the company name, phone, e-mail, tax ids and full address, each as
     * text, including the street number and the CEP.
     */
    private String empresa;
    private String telefoneEmpresa;
    private String emailEmpresa;
    private String cnpjEmpresa;
    private String inscricaoEstadualEmpresa;
    private String enderecoEmpresa;
    private String complementoEndereceoEmpresa;
    private String numeroEnderecoEmpresa;
    private String bairroEmpresa;
    private String cidadeEmpresa;
    private String estadoEmpresa;
    private String cepEmpresa;
    /**
     * The recipient block mirrors the sender one field by field, with cfpCnpjCliente where the
     * sender has cnpjEmpresa.
     */
    private String cliente;
    private String telefoneCliente;
    private String emailCliente;
    private String cfpCnpjCliente;
    private String inscricaoEstadualCliente;
    private String enderecoCliente;
    private String complementoEnderecoCliente;
    private String numeroEnderecoCliente;
    private String bairroCliente;
    private String cidadeCliente;
    private String estadoCliente;
    private String cepCliente;
    /**
     * The products use the same CotacaoItem class as the quotes.
     */
    private List<CotacaoItem> items;
    /**
     * The insured amount, kept as BigDecimal for exact decimals.
     */
    private BigDecimal valorAssegurado;
    /**
     * The invoice key and number are both kept as text.
     */
    private String chaveNfe;
    private String numeroNfe;
    private String tag;
    private String url;
    /**
     * The chosen Shipment, carrying its volumes as a list of Package.
     */
    private Shipment shipment;

    public Long getService() {
        return service;
    }

    public String getEmpresa() {
        return empresa;
    }

    public String getTelefoneEmpresa() {
        return telefoneEmpresa;
    }

    public String getEmailEmpresa() {
        return emailEmpresa;
    }

    public String getCnpjEmpresa() {
        return cnpjEmpresa;
    }

    public String getInscricaoEstadualEmpresa() {
        return inscricaoEstadualEmpresa;
    }

    public String getEnderecoEmpresa() {
        return enderecoEmpresa;
    }

    public String getComplementoEndereceoEmpresa() {
        return complementoEndereceoEmpresa;
    }

    public String getNumeroEnderecoEmpresa() {
        return numeroEnderecoEmpresa;
    }

    public String getBairroEmpresa() {
        return bairroEmpresa;
    }

    public String getCidadeEmpresa() {
        return cidadeEmpresa;
    }

    public String getEstadoEmpresa() {
        return estadoEmpresa;
    }

    public String getCepEmpresa() {
        return cepEmpresa;
    }

    public String getCliente() {
        return cliente;
    }

    public String getTelefoneCliente() {
        return telefoneCliente;
    }

    public String getEmailCliente() {
        return emailCliente;
    }

    public String getCfpCnpjCliente() {
        return cfpCnpjCliente;
    }

    public String getInscricaoEstadualCliente() {
        return inscricaoEstadualCliente;
    }

    public String getEnderecoCliente() {
        return enderecoCliente;
    }

    public String getComplementoEnderecoCliente() {
        return complementoEnderecoCliente;
    }

    public String getNumeroEnderecoCliente() {
        return numeroEnderecoCliente;
    }

    public String getBairroCliente() {
        return bairroCliente;
    }

    public String getCidadeCliente() {
        return cidadeCliente;
    }

    public String getEstadoCliente() {
        return estadoCliente;
    }

    public String getCepCliente() {
        return cepCliente;
    }

    public List<CotacaoItem> getItems() {
        return items;
    }

    public BigDecimal getValorAssegurado() {
        return valorAssegurado;
    }

    public String getChaveNfe() {
        return chaveNfe;
    }

    public String getNumeroNfe() {
        return numeroNfe;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public Shipment getShipment() {
        return shipment;
    }
}
