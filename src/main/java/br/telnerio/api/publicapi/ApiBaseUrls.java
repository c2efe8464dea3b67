package br.telnerio.api.publicapi;

/**
 * Base das classes que guardam as URLs de cada API pública.
 */
public class ApiBaseUrls {
}
