package unipaf.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Cliente numa lista de busca: os campos da entidade do mesmo nome.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ClienteResumido {

    /**
     * Field visibility ANY lets Jackson bind all four private fields, nome and cnpjCpf included,
     * without getters.
     */
    private Long id;
    private String codigo;
    private String nome;
    private String cnpjCpf;

    public Long getId() {
        return id;
    }

    public String getCodigo() {
        return codigo;
    }
}
