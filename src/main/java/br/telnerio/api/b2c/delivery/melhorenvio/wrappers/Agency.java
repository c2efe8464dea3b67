package br.telnerio.api.b2c.delivery.melhorenvio.wrappers;

/**
 * Uma agência de transportadora no Melhor Envio.
 */
public class Agency {

    private Long id;
    private String status;

    public Long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Só uma agência disponível recebe envios.
     */
    public boolean isValid() {
        // The comparison is exact and null-safe, so a null or differently cased status is not
        // valid.
        return "available".equals(status);
    }
}
