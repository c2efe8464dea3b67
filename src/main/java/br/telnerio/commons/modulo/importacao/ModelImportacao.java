package br.telnerio.commons.modulo.importacao;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.Entidade;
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

    private final List<UnicoImportacaoException> erros = new ArrayList<>();
    private final List<UnicoImportacaoException> avisos = new ArrayList<>();
    private final Map<String, Entidade> entidades = new LinkedHashMap<>();
    private final Map<String, Dav> davs = new LinkedHashMap<>();
    private final Map<String, RegistroProducao> registroProducao = new LinkedHashMap<>();

    /**
     * Começa uma importação nova na sessão.
     */
    public void clear(Sessao sessao) {
        erros.clear();
        avisos.clear();
        entidades.clear();
        davs.clear();
        registroProducao.clear();
    }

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
}
