package br.telnerio.commons.bridge;

/**
 * Liga a thread de uma tarefa do batch à conexão dela.
 */
public final class Bridge {

    private static final Bridge BRIDGE = new Bridge();
    /**
     * Holds one connection per thread. Call remove when the task ends, or a pooled thread keeps
     * the previous task's connection.
     */
    private static final ThreadLocal<IBridgeConnectionScheduler> CONEXAO = new ThreadLocal<>();

    private Bridge() {
    }

    public static Bridge getBridge() {
        return BRIDGE;
    }

    public static void setBridgeConnection(IBridgeConnectionScheduler conexao) {
        CONEXAO.set(conexao);
    }

    /**
     * Nada é guardado em cache: não há o que preparar.
     */
    public void initCache() {
    }

    public void remove() {
        CONEXAO.remove();
    }
}
