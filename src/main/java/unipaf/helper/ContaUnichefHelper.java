/*
 * Serializes work on one customer account inside this JVM by synchronizing on a lock object kept
 * per account key, while the caller's code runs as a TrechoConta.
 */
package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ContaUnichefHelper {

    private static final Map<String, Object> TRAVAS = new ConcurrentHashMap<>();

    private ContaUnichefHelper() {
    }

    @FunctionalInterface
    public interface TrechoConta<T> {

        T executar() throws UnicoMensagemUsuarioException;
    }

    /**
     * Executa o trecho com a conta (tipo, número, id da filial) travada nesta JVM.
     */
    public static <T> T lockContaCliente(TipoPedidoUnichef tipo, Long numero, Long idFilial, TrechoConta<T> trecho) throws UnicoMensagemUsuarioException {
        // computeIfAbsent on the ConcurrentHashMap hands every thread the same object for a key
        // such as tipo/12/1, so two calls for that account wait for each other. An exception from
        // the trecho still releases the monitor.
        synchronized (TRAVAS.computeIfAbsent(tipo + "/" + numero + "/" + idFilial, chave -> new Object())) {
            return trecho.executar();
        }
    }
}
