/*
 * Holds one Melhor Envio service, as listed by /b2c/frete/melhor-envio/transportadoras: its id,
 * name and carrier company.
 */
package br.telnerio.api.b2c.delivery.melhorenvio.wrappers;

public class Services {

    private Long id;
    private String name;
    private Shipment.Company company;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Shipment.Company getCompany() {
        return company;
    }
}
