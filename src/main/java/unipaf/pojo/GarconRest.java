/*
 * Immutable pair of a user's codigo and nome; buscarGarcomList builds one for each user whose
 * garcom flag is 1.
 */
package unipaf.pojo;

public class GarconRest {

    private final String codigo;
    private final String nome;

    public GarconRest(String codigo, String nome) {
        this.codigo = codigo;
        this.nome = nome;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }
}
