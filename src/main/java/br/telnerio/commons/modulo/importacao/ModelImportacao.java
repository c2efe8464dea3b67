/*
 * Collects what one import gathered. Converted records sit in insertion-ordered maps keyed by code
 * or line. Errors and warnings sit in lists. Processors and ImportacaoBase fill and read these
 * collections directly through the getters. clear must run before a new import, or records left
 * over from the previous one would be saved again.
 */
package br.telnerio.commons.modulo.importacao;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.MovimentoEstoque;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoEan;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.producao.RegistroProducao;
import br.telnerio.commons.domain.pojo.pvdav.Dav;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * O que uma importação juntou: os registros prontos para gravar, por código, e os erros e avisos
 * de cada registro.
 */
public class ModelImportacao {

    /**
     * ImportacaoBase.processarLayout fills this list with one exception per failed line.
     */
    private final List<UnicoImportacaoException> erros = new ArrayList<>();
    private final List<UnicoImportacaoException> avisos = new ArrayList<>();
    /**
     * The key is the entity code, or "linha N" when the layout has no code. A later line with the
     * same key replaces the earlier record but keeps the earlier record's position.
     */
    private final Map<String, Entidade> entidades = new LinkedHashMap<>();
    /**
     * The key is the line number as text, so each DAV line becomes its own record.
     */
    private final Map<String, Dav> davs = new LinkedHashMap<>();
    private final Map<String, RegistroProducao> registroProducao = new LinkedHashMap<>();
    private final Map<String, Produto> produtos = new LinkedHashMap<>();
    private final Map<String, ProdutoEan> produtosEan = new LinkedHashMap<>();
    /**
     * The key is product code, then "/", then barcode. Two lines for the same pair keep only the
     * last one.
     */
    private final Map<String, Embalagem> embalagens = new LinkedHashMap<>();
    private final Map<String, MovimentoEstoque> movimentosEstoque = new LinkedHashMap<>();
    private final Map<String, Variacao> variacoes = new LinkedHashMap<>();

    /**
     * Começa uma importação nova na sessão.
     */
    public void clear(Sessao sessao) {
        // Every collection is emptied in place. The getters hand out these same objects, so
        // references callers already hold see the empty state.
        erros.clear();
        avisos.clear();
        entidades.clear();
        davs.clear();
        registroProducao.clear();
        produtos.clear();
        produtosEan.clear();
        embalagens.clear();
        movimentosEstoque.clear();
        variacoes.clear();
    }

    /**
     * The getters return the live collections, not copies, so processors add to them directly.
     */
    public List<UnicoImportacaoException> getErros() {
        return erros;
    }

    public List<UnicoImportacaoException> getAvisos() {
        return avisos;
    }

    public Map<String, Entidade> getEntidades() {
        return entidades;
    }

    public Map<String, Dav> getDavs() {
        return davs;
    }

    public Map<String, RegistroProducao> getRegistroProducao() {
        return registroProducao;
    }

    public Map<String, Produto> getProdutos() {
        return produtos;
    }

    public Map<String, ProdutoEan> getProdutosEan() {
        return produtosEan;
    }

    public Map<String, Embalagem> getEmbalagens() {
        return embalagens;
    }

    /**
     * Os movimentos que levam o estoque aos saldos importados.
     */
    public Map<String, MovimentoEstoque> getMovimentosEstoque() {
        return movimentosEstoque;
    }

    public Map<String, Variacao> getVariacoes() {
        return variacoes;
    }
}
