package br.telnerio.commons.domain.pojo;

/**
 * Base vazia dos controllers dos apps.
 */
public class SimpleController {
}
