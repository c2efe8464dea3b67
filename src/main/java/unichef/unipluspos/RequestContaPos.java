/*
 * Plain request holder whose private fields are exposed through getters only, one per field.
 */
package unichef.unipluspos;

import br.telnerio.commons.core.sistema.SessaoComanda;

import java.util.List;
import java.util.UUID;

import unichef.pojo.ContaCliente;
import unichef.pojo.EntidadeResumida;
import unichef.pojo.ParametrosConsultaConta;

/**
 * Chamada do app POS: a sessão do login e a conta (número, tipo, itens, pagamentos), itens,
 * produto, ponto de impressão, cliente ou supervisor de que trata.
 */
public class RequestContaPos {

    /**
     * The SessaoComanda of the login that makes the call.
     */
    private SessaoComanda sessao;
    /**
     * Identifies the account by UUID, separately from the full ContaCliente held in conta.
     */
    private UUID hashConta;
    private ParametrosConsultaConta parametrosConsultaConta;
    private ContaCliente conta;
    /**
     * List of item UUIDs, in the same UUID form as hashConta.
     */
    private List<UUID> hashItens;
    private String codigoProduto;
    private Long idPontoImpressao;
    private EntidadeResumida cliente;
    /**
     * Read together with senhaSupervisor below as one login and password pair.
     */
    private String loginSupervisor;
    private String senhaSupervisor;

    public SessaoComanda getSessao() {
        return sessao;
    }

    public UUID getHashConta() {
        return hashConta;
    }

    public ParametrosConsultaConta getParametrosConsultaConta() {
        return parametrosConsultaConta;
    }

    public ContaCliente getConta() {
        return conta;
    }

    public List<UUID> getHashItens() {
        return hashItens;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public Long getIdPontoImpressao() {
        return idPontoImpressao;
    }

    public EntidadeResumida getCliente() {
        return cliente;
    }

    public String getLoginSupervisor() {
        return loginSupervisor;
    }

    public String getSenhaSupervisor() {
        return senhaSupervisor;
    }
}
