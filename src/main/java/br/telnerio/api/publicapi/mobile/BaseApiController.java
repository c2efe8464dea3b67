package br.telnerio.api.publicapi.mobile;

/**
 * Base dos controllers da API pública dos aplicativos.
 */
public abstract class BaseApiController {
}
