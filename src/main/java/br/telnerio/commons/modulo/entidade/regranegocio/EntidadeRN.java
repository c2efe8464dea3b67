package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.CPFCNPJ;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.pojo.LimiteCreditoEntidade;
import br.telnerio.commons.domain.pojo.entidade.ConfiguracaoLimiteCredito;
import br.telnerio.commons.domain.pojo.entidade.LimiteCreditoFormaPgmto;
import br.telnerio.commons.domain.pojo.enuns.TipoRetornoDataValorCompraCliente;
import br.telnerio.commons.domain.pojo.financeiro.TipoFinanceiro;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.modulo.financeiro.regranegocio.FinanceiroDadoRN;

import java.math.BigDecimal;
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
    public Long gravar(int operacao, Entidade entidade, Sessao sessao) {
        // Only exclusion and alteration use the inherited save; every other operation value is
        // treated as an insert.
        if (operacao == EXCLUIR || operacao == ALTERAR) {
            return super.gravar(operacao, entidade, sessao);
        }
        inserirGerandoCodigo(entidade);
        // The id is read after inserirGerandoCodigo, which must set it on the entity.
        return entidade.getId();
    }

    /**
     * Entidades gravadas depois do ponteiro (currentTimeMillis), no layout da API; com
     * ordenarPorAlteracao, da mais antiga para a mais nova, para que a última dê o próximo
     * ponteiro.
     */
    public List<TabelaEntidade> buscarEntidadesShop(Long currentTimeMillis, boolean ordenarPorAlteracao) {
        USelect select = newSelect();
        // Strictly greater, so an entity stamped exactly at the pointer is not returned again.
        select.add(new Condicao("currentTimeMillis", Operador.MAIOR, currentTimeMillis));
        // Ordered by id otherwise, so the last item no longer carries the highest pointer.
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
        // Both the digits-only form and the formatted form are accepted, which covers documents
        // stored either way.
        select.add(new Condicao("cnpjCpf", Operador.CONTIDO_EM, documento, CPFCNPJ.formataCpfCnpj(documento)));
        select.add(new Condicao("inativo", Operador.IGUAL, 0));
        // tipo.getCampo() names the column for the role, and the entity must have it set to 1.
        select.add(new Condicao(tipo.getCampo(), Operador.IGUAL, 1));
        return buscar(select);
    }

    public String buscarValorPorID(Long id, String coluna) {
        // The value is cast to String, so a column that does not hold text throws
        // ClassCastException.
        return (String) buscarValoresPorID(id, coluna).get(coluna);
    }

    /**
     * O total das notas fiscais do cliente.
     */
    public BigDecimal buscaValorFaturadoPorEntidadeNotaCupom(Sessao sessao, Long idEntidade) {
        // Every nota of the client is summed, whatever its type or situation.
        return Sql.somar("SELECT SUM(valortotal) FROM notafiscal WHERE idcliente = ?", idEntidade);
    }

    /**
     * A data (LocalDate) ou o valor (BigDecimal) da primeira ou da última nota fiscal do cliente;
     * null sem notas.
     */
    public Object buscarDataValorCompraCliente(Long idEntidade, TipoRetornoDataValorCompraCliente tipo) {
        // Any tipo other than the two first-purchase values counts as last purchase. In the same
        // way, anything but the two date values returns the value.
        boolean primeira = tipo == TipoRetornoDataValorCompraCliente.DATA_PRIMEIRA_COMPRA || tipo == TipoRetornoDataValorCompraCliente.VALOR_PRIMEIRA_COMPRA;
        boolean data = tipo == TipoRetornoDataValorCompraCliente.DATA_PRIMEIRA_COMPRA || tipo == TipoRetornoDataValorCompraCliente.DATA_ULTIMA_COMPRA;
        // id breaks ties between notes with the same emission date and flips direction with it.
        // For example, VALOR_ULTIMA_COMPRA gives ORDER BY emissao DESC, id DESC LIMIT 1 and
        // returns valortotal.
        try (Sql sql = new Sql("SELECT emissao, valortotal FROM notafiscal WHERE idcliente = ? ORDER BY emissao" + (primeira ? "" : " DESC")
                + ", id" + (primeira ? "" : " DESC") + " LIMIT 1", idEntidade)) {
            sql.executaQuery();
            if (!sql.next()) {
                return null;
            }
            return data ? sql.getDate("emissao") : sql.getBigDecimal("valortotal");
        }
    }

    /**
     * O limite de crédito da entidade (o do cadastro), a dívida (os documentos a receber em
     * aberto), a dos dependentes e, de um dependente, o limite do pai.
     */
    public LimiteCreditoEntidade buscaLimiteCredito(Long idEntidade, ConfiguracaoLimiteCredito configuracao) {
        Entidade entidade = buscarPorId(idEntidade);
        // A null limit counts as zero. The debt is the entity's open receivables, plus those of
        // its direct dependents.
        LimiteCreditoEntidade limite = new LimiteCreditoEntidade(entidade.getLimiteCredito() != null ? entidade.getLimiteCredito() : BigDecimal.ZERO,
                FinanceiroDadoRN.getInstance().buscaSaldoPorEntidade(idEntidade, true), buscarDividaDependentes(idEntidade, null));
        if (entidade.getIdEntidadePai() != null) {
            // Recurses up the parent chain, so a loop in idEntidadePai would never end.
            limite.setLimiteCreditoPai(buscaLimiteCredito(entidade.getIdEntidadePai(), configuracao));
        }
        return limite;
    }

    /**
     * O limite de crédito da entidade na forma de pagamento e a dívida nela (a própria e a dos
     * dependentes).
     */
    public LimiteCreditoEntidade buscaLimiteCredito(Long idEntidade, Long idFormaPgmto, ConfiguracaoLimiteCredito configuracao) {
        LimiteCreditoFormaPgmto limiteForma = LimiteCreditoFormaPgmtoRN.getInstance().buscaPorClienteForma(idEntidade, idFormaPgmto);
        // Without a limit for this form of payment, the limit is zero; the debt counts only
        // receivables in this form.
        return new LimiteCreditoEntidade(limiteForma != null ? limiteForma.getValorLimiteCredito() : BigDecimal.ZERO,
                Sql.somar("SELECT SUM(saldo) FROM financeirodado WHERE identidade = ? AND tipo = ? AND idformapgmto = ?", idEntidade, TipoFinanceiro.RECEBER.getId(), idFormaPgmto),
                buscarDividaDependentes(idEntidade, idFormaPgmto));
    }

    private BigDecimal buscarDividaDependentes(Long idEntidade, Long idFormaPgmto) {
        // Only direct dependents are summed. idFormaPgmto is bound twice: null turns the form
        // filter off, and the cast gives that null placeholder a type.
        return Sql.somar("SELECT SUM(f.saldo) FROM financeirodado f JOIN entidade e ON e.id = f.identidade WHERE e.identidadepai = ? AND f.tipo = ?"
                + " AND (CAST(? AS BIGINT) IS NULL OR f.idformapgmto = ?)", idEntidade, TipoFinanceiro.RECEBER.getId(), idFormaPgmto, idFormaPgmto);
    }

    public Entidade buscarPorChaveUniplusShop(String chave) {
        return buscarPor("chaveUniplusShop", chave);
    }

    /**
     * O próximo código numérico livre.
     */
    public String getCodigoUnico(Sessao sessao) {
        return proximoNumero("codigo", "TRUE");
    }
}
