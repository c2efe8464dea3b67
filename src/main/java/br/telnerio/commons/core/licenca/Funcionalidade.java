package br.telnerio.commons.core.licenca;

/**
 * Funcionalidades que se ligam e desligam pela tabela funcionalidade (coluna nome = o nome da
 * constante).
 */
public enum Funcionalidade {
    /**
     * The constant name is the key stored in the table. Renaming any constant stops it matching
     * its row, which then reads as off.
     */
    MULTIPLOS_CODIGOS_BARRAS,
    PRODUTO_EMPRESA,
    ESTOQUE_PRODUTO_FILIAL,
    SALDO_DEVOLUCAO_CONTROLADO_FINANCEIRO,
    LIMITE_CREDITO_FORMA_PGMTO,
    PAUTA_PRECO_USUARIO,
    LOCAL_ESTOQUE,
    RETIRADA_MERCADORIA_SHOP,
    PAUTA_PRECO_CADASTRO,
    FECHAMETNO_PDV;

    /**
     * O nome da constante, como na tabela funcionalidade e nas funcionalidades de um módulo.
     */
    public String getId() {
        return name();
    }
}
