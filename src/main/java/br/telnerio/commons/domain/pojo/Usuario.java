/*
 * User record with login data, work branch and stock location, price list, profile, seller and
 * role flags. Roles are int columns read as booleans where only 1 counts. Preferences come in a
 * transient object created with each user, so the getter returns an object even when no
 * preferences were loaded.
 */
package br.telnerio.commons.domain.pojo;

public class Usuario extends AbstractPojo {

    /**
     * Local de estoque em que o usuário trabalha; as consultas de saldo sem local usam este.
     */
    private Long idLocalEstoqueTrabalho;

    public Long getIdLocalEstoqueTrabalho() {
        return idLocalEstoqueTrabalho;
    }

    public void setIdLocalEstoqueTrabalho(Long idLocalEstoqueTrabalho) {
        this.idLocalEstoqueTrabalho = idLocalEstoqueTrabalho;
    }

    private String codigo;
    private String nome;
    /**
     * Id of the user's price list, kept as a Long.
     */
    private Long pautaPreco;
    private int administrador;
    private Long idFilialTrabalho;
    /**
     * Skipped by Java serialization; starts as a new, default PreferenciaUsuario.
     */
    private transient PreferenciaUsuario preferenciaUsuario = new PreferenciaUsuario();

    public String getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    public Long getPautaPreco() {
        return pautaPreco;
    }

    public Long getIdFilialTrabalho() {
        return idFilialTrabalho;
    }

    public boolean isAdministrador() {
        // Only 1 means administrator; 0 or any other number gives false.
        return administrador == 1;
    }

    public PreferenciaUsuario getPreferenciaUsuario() {
        return preferenciaUsuario;
    }

    private String login;
    private String senha;
    private int supervisor;
    private int garcom;

    public String getSenha() {
        return senha;
    }

    public boolean isSupervisor() {
        // Same rule as isAdministrador: only 1 counts.
        return supervisor == 1;
    }

    private Long idPerfil;

    public Long getIdPerfil() {
        return idPerfil;
    }

    private Long idVendedor;

    public Long getIdVendedor() {
        return idVendedor;
    }
}
