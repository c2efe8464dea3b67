package br.telnerio.commons.domain.pojo.entidade;

import br.telnerio.commons.domain.pojo.Filial;

/**
 * Configuração do cálculo de limite de crédito na filial.
 */
public class ConfiguracaoLimiteCredito {

    private Filial filial;

    public Filial getFilial() {
        return filial;
    }

    /**
     * No setter exists, so the filial given here stays for the object's life.
     */
    public ConfiguracaoLimiteCredito(Filial filial) {
        this.filial = filial;
    }
}
