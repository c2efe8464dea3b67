package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serializa nesta JVM o trabalho sobre uma mesma conta.
 */
public final class ContaUnichefHelper {

    private static final Map<String, Object> TRAVAS = new ConcurrentHashMap<>();

    private ContaUnichefHelper() {
    }

    /**
     * Trecho executado com a conta travada.
     */
    @FunctionalInterface
    public interface TrechoConta<T> {

        T executar() throws UnicoMensagemUsuarioException;
    }

    /**
     * Executa o trecho com a conta (tipo, número, id da filial) travada: outra chamada para a mesma
     * conta espera; para outras contas, segue.
     */
    public static <T> T lockContaCliente(TipoPedidoUnichef tipo, Long numero, Long idFilial, TrechoConta<T> trecho) throws UnicoMensagemUsuarioException {
        synchronized (TRAVAS.computeIfAbsent(tipo + "/" + numero + "/" + idFilial, chave -> new Object())) {
            return trecho.executar();
        }
    }
}
