package br.telnerio.commons.domain.pojo;

/**
 * Saldo de um produto numa variação dentro de um local de estoque.
 */
public class SaldoLocalEstoque extends SaldoEstoque {
}
