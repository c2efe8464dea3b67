/*
 * Holds a customer or supplier record as one flat row: identity and tax data, contact channels, a
 * credit limit, a parent entity id, and three address blocks (main, delivery and billing), the
 * last two each with its own contact person. The address and contact columns have no getters of
 * their own. Getters rebuild them into new Endereco and Contato values on every call, so callers
 * always get a non-null object whose fields may all be null. Status flags are stored as numbers.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;
import br.telnerio.commons.domain.pojo.enuns.nfe.TipoContribuinte;

import java.math.BigDecimal;
import java.time.LocalDate;

public class Entidade extends AbstractPojo {

    private String codigo;
    private String nome;
    private String razaoSocial;
    private String cnpjCpf;
    private String cidade;
    private String estado;
    private String email;
    private String telefone;
    /**
     * Kept as the raw Integer column rather than a boolean, so callers compare the value
     * themselves and null remains possible; fornecedor below works the same way.
     */
    private Integer cliente;
    private Integer fornecedor;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public void setCnpjCpf(String cnpjCpf) {
        this.cnpjCpf = cnpjCpf;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public Integer getCliente() {
        return cliente;
    }

    public void setCliente(Integer cliente) {
        this.cliente = cliente;
    }

    public Integer getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(Integer fornecedor) {
        this.fornecedor = fornecedor;
    }

    /**
     * Primitive int, so an unloaded row reads 0 and counts as active; isInativo is true only for
     * exactly 1, so a stored 2 also counts as active.
     */
    private int inativo;

    public boolean isInativo() {
        return inativo == 1;
    }

    /**
     * Main address columns, read only through getEndereco, which also carries idEstado and
     * idCidade.
     */
    private String endereco;
    private String numero;
    private String bairro;
    private String cep;
    private String complemento;
    private Long idEstado;
    private Long idCidade;
    private LocalDate nascimento;
    private String celular;
    private String fax;
    private LocalDate dataCadastro;
    private BigDecimal limiteCredito;
    /**
     * Id of a parent Entidade, kept as a plain id with no object reference, so loading the parent
     * is up to the caller.
     */
    private Long idEntidadePai;
    /**
     * Delivery block: the address columns followed by its contact person; the billing block
     * starting at enderecoCobranca repeats the same shape.
     */
    private String enderecoEntrega;
    private String numeroEntrega;
    private String bairroEntrega;
    private String cepEntrega;
    private String complementoEntrega;
    private Long idEstadoEntrega;
    private Long idCidadeEntrega;
    private String nomeContatoEntrega;
    private LocalDate nascimentoContatoEntrega;
    private String telefoneContatoEntrega;
    private String celularContatoEntrega;
    private String faxContatoEntrega;
    private String emailContatoEntrega;
    private String enderecoCobranca;
    private String numeroCobranca;
    private String bairroCobranca;
    private String cepCobranca;
    private String complementoCobranca;
    private Long idEstadoCobranca;
    private Long idCidadeCobranca;
    private String nomeContatoCobranca;
    private LocalDate nascimentoContatoCobranca;
    private String telefoneContatoCobranca;
    private String celularContatoCobranca;
    private String faxContatoCobranca;
    private String emailContatoCobranca;

    public LocalDate getNascimento() {
        return nascimento;
    }

    public String getCelular() {
        return celular;
    }

    public String getFax() {
        return fax;
    }

    public LocalDate getDataCadastro() {
        return dataCadastro;
    }

    public BigDecimal getLimiteCredito() {
        return limiteCredito;
    }

    public Long getIdEntidadePai() {
        return idEntidadePai;
    }

    /**
     * Builds a new Endereco from the main columns on each call, so two calls return different
     * objects and nothing done to the result reaches this entity. Because the getter returns an
     * Endereco, the street text alone is reached as getEndereco().getEndereco().
     */
    public Endereco getEndereco() {
        return new Endereco(endereco, numero, bairro, cep, complemento, idEstado, idCidade);
    }

    public Endereco getEnderecoEntrega() {
        return new Endereco(enderecoEntrega, numeroEntrega, bairroEntrega, cepEntrega, complementoEntrega, idEstadoEntrega, idCidadeEntrega);
    }

    /**
     * Follows the same rebuild rule as the address getters: a new Contato on every call, never
     * null, even when every delivery contact column is null.
     */
    public Contato getContatoEntrega() {
        return new Contato(nomeContatoEntrega, nascimentoContatoEntrega, telefoneContatoEntrega, celularContatoEntrega, faxContatoEntrega, emailContatoEntrega);
    }

    public Endereco getEnderecoCobranca() {
        return new Endereco(enderecoCobranca, numeroCobranca, bairroCobranca, cepCobranca, complementoCobranca, idEstadoCobranca, idCidadeCobranca);
    }

    public Contato getContatoCobranca() {
        return new Contato(nomeContatoCobranca, nascimentoContatoCobranca, telefoneContatoCobranca, celularContatoCobranca, faxContatoCobranca, emailContatoCobranca);
    }

    private String inscricaoEstadual;
    private TipoPessoa tipoPessoa;
    private TipoContribuinte tipoContribuinte;

    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public TipoPessoa getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(TipoPessoa tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public TipoContribuinte getTipoContribuinte() {
        return tipoContribuinte;
    }

    public void setTipoContribuinte(TipoContribuinte tipoContribuinte) {
        this.tipoContribuinte = tipoContribuinte;
    }

    /**
     * Key column with a getter but no setter, so only code that fills fields directly can set it.
     */
    private String chaveUniplusShop;

    public String getChaveUniplusShop() {
        return chaveUniplusShop;
    }
}
