package unipaf.pojo;

import java.math.BigDecimal;

/**
 * Cliente com os contatos, o endereço e o limite de crédito.
 */
public class Cliente extends ClienteResumido {

    /**
     * Adds no accessors of its own; the only getters are ClienteResumido's id and codigo.
     */
    private String razaoSocial;
    private String email;
    private String telefone;
    private String celular;
    private String endereco;
    private String numero;
    private String bairro;
    private String cep;
    private String cidade;
    private String estado;
    private BigDecimal limiteCredito;
}
