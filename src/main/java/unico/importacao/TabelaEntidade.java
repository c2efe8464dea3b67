/*
 * Lays out entity imports for table entidade: identity, tax id, location, contact, client and
 * supplier flags, and a record control value. All eleven annotated fields are declared here, so
 * the numbered layout comes from this class alone.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

public class TabelaEntidade extends LayoutTabela {

    @AnotacaoImportacaoCampo(descricao = "Código", tamanho = 20, observacao = "Gerado pelo sistema quando não informado na inclusão")
    private String codigo;

    /**
     * nome is the only field of this layout marked obrigatorio.
     */
    @AnotacaoImportacaoCampo(descricao = "Nome", tamanho = 100, obrigatorio = true)
    private String nome;

    @AnotacaoImportacaoCampo(descricao = "Razão social", tamanho = 100)
    private String razaoSocial;

    /**
     * Eighteen characters fit a formatted CNPJ in the pattern NN.NNN.NNN/NNNN-NN, which also
     * covers the shorter formatted CPF.
     */
    @AnotacaoImportacaoCampo(descricao = "CNPJ ou CPF", tamanho = 18)
    private String cnpjCpf;

    @AnotacaoImportacaoCampo(descricao = "Cidade", tamanho = 60)
    private String cidade;

    /**
     * Two characters, matching the two-letter state abbreviation.
     */
    @AnotacaoImportacaoCampo(descricao = "Estado (UF)", tamanho = 2)
    private String estado;

    @AnotacaoImportacaoCampo(descricao = "E-mail", tamanho = 100)
    private String email;

    @AnotacaoImportacaoCampo(descricao = "Telefone", tamanho = 20)
    private String telefone;

    /**
     * Integer flag of size 1 taking the values its observacao lists; fornecedor below works the
     * same way.
     */
    @AnotacaoImportacaoCampo(descricao = "Cliente", tamanho = 1, observacao = "1=Sim 0=Não")
    private Integer cliente;

    @AnotacaoImportacaoCampo(descricao = "Fornecedor", tamanho = 1, observacao = "1=Sim 0=Não")
    private Integer fornecedor;

    /**
     * A Long with no declared size. No BigDecimal field exists in this layout, so the dictionary
     * lookup in LayoutCampo never runs for it.
     */
    @AnotacaoImportacaoCampo(descricao = "Controle de registro")
    private Long currentTimeMillis;

    public TabelaEntidade() {
        // entidade is passed on as the table of every LayoutCampo built for these fields.
        super("entidade", "Entidades", "");
    }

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

    public Long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(Long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }
}
