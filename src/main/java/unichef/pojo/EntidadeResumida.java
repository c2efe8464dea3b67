/*
 * Customer reduced to code, name and CPF/CNPJ; there are no setters, so the fields change only
 * through the constructors.
 */
package unichef.pojo;

/**
 * Cliente como o app o mostra e cadastra.
 */
public class EntidadeResumida {

    private String codigo;
    private String nome;
    private String cpfCnpj;

    /**
     * Leaves all three fields null.
     */
    public EntidadeResumida() {
    }

    public EntidadeResumida(String codigo, String nome, String cpfCnpj) {
        this.codigo = codigo;
        this.nome = nome;
        this.cpfCnpj = cpfCnpj;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }
}
