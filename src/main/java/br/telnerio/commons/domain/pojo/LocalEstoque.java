package br.telnerio.commons.domain.pojo;

/**
 * Local de estoque, achado pelo código.
 */
public class LocalEstoque extends AbstractPojo {
}
