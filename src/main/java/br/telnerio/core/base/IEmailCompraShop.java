package br.telnerio.core.base;

/**
 * Envio opcional do e-mail de uma compra da loja virtual: sem bean, nenhum e-mail.
 */
public interface IEmailCompraShop {

    /**
     * idPedido is the virtual store order the e-mail is about.
     */
    void enviarEmailCompra(Long idPedido);
}
