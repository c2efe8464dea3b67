package br.telnerio.api.b2c.dto;

/**
 * O cliente de um pedido da loja virtual.
 */
public class EntidadeDTO {

    /**
     * No setters: the fields are filled only by reflection, as a JSON mapper does.
     */
    private String chaveUniplusShop;
    private String nome;
    private String cnpjCpf;

    public String getChaveUniplusShop() {
        return chaveUniplusShop;
    }

    public String getNome() {
        return nome;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }
}
