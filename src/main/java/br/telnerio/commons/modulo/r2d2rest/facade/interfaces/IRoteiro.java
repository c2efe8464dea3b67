package br.telnerio.commons.modulo.r2d2rest.facade.interfaces;

/**
 * Roteiro, check-ins e mensagens do app de vendas.
 */
public interface IRoteiro {
}
