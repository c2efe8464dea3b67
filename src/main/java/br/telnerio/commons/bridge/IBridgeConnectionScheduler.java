package br.telnerio.commons.bridge;

/**
 * A conexão de uma tarefa do batch, que a Bridge liga à thread dela.
 */
public interface IBridgeConnectionScheduler {
}
