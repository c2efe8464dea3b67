package br.telnerio.commons.domain.pojo;

/**
 * Impressora da loja para onde vão os pedidos dos produtos ligados a ela; endereco é a URL que
 * recebe o texto.
 */
public class PontoImpressao extends AbstractPojo {

    private String nome;
    private String endereco;

    public String getNome() {
        return nome;
    }

    /**
     * This is the URL that receives the print text. Nothing here checks its format.
     */
    public String getEndereco() {
        return endereco;
    }
}
