package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.CPFCNPJ;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.ArrayList;
import java.util.List;

import unico.importacao.TabelaEntidade;

public class EntidadeRN extends AbstractRegraNegocio<Entidade> {

    private static final EntidadeRN INSTANCE = new EntidadeRN();

    private EntidadeRN() {
        super(Entidade.class);
    }

    public static EntidadeRN getInstance() {
        return INSTANCE;
    }

    public Entidade buscarPorCodigo(String codigo) {
        return buscarPor("codigo", codigo);
    }

    /**
     * Como no gravar comum, mas uma entidade incluída sem código recebe o próprio id como código.
     */
    @Override
    public void gravar(int operacao, Entidade entidade, Sessao sessao) {
        if (operacao == EXCLUIR || operacao == ALTERAR) {
            super.gravar(operacao, entidade, sessao);
        } else {
            inserirGerandoCodigo(entidade);
        }
    }

    /**
     * Entidades gravadas depois do ponteiro (currentTimeMillis), no layout da API; com
     * ordenarPorAlteracao, da mais antiga para a mais nova, para que a última dê o próximo
     * ponteiro.
     */
    public List<TabelaEntidade> buscarEntidadesShop(Long currentTimeMillis, boolean ordenarPorAlteracao) {
        USelect select = newSelect();
        select.add(new Condicao("currentTimeMillis", Operador.MAIOR, currentTimeMillis));
        select.add(new Ordem(ordenarPorAlteracao ? "currentTimeMillis" : "id"));
        List<TabelaEntidade> lista = new ArrayList<>();
        for (Entidade entidade : buscarLista(select)) {
            TabelaEntidade tabelaEntidade = new TabelaEntidade();
            BeanUtil.copiarValores(entidade, tabelaEntidade, false, true, null);
            lista.add(tabelaEntidade);
        }
        return lista;
    }

    /**
     * A entidade ativa, com o papel, cujo CPF/CNPJ tem os mesmos dígitos, com ou sem máscara.
     */
    public Entidade buscarPorCpfCnpjAtivo(String cpfCnpj, TipoEntidade tipo) {
        String documento = CPFCNPJ.limpaMascaraCpfCnpjAlfaNumerico(cpfCnpj);
        USelect select = newSelect();
        select.add(new Condicao("cnpjCpf", Operador.CONTIDO_EM, documento, CPFCNPJ.formataCpfCnpj(documento)));
        select.add(new Condicao("inativo", Operador.IGUAL, 0));
        select.add(new Condicao(tipo.getCampo(), Operador.IGUAL, 1));
        return buscar(select);
    }
}
