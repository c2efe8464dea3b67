/*
 * Turns an account's items into print texts grouped by each product's print point, then sends each
 * text by HTTP and flags the items as printed. imprimirPedido builds one TrabalhoImpressao per
 * print point, and imprimir posts each job's text to its point's address. marcarComoImpressa sets
 * the printed flag on the account's items and saves each one through ContaClienteItemRN.
 * imprimirPedido skips items that already carry this flag, so marking them keeps a later call from
 * printing them again.
 */
package unichef.impressao;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.PontoImpressao;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
import unichef.pojo.ContaClienteItemObs;
import unichef.pojo.ContaClienteItemOpcional;
import unichef.regranegocio.ContaClienteItemRN;

/**
 * Impressão dos pedidos nos pontos de impressão (cozinha, bar), por HTTP.
 */
public final class ImpressaoPedidoUnichefManager {

    /**
     * Anonymous subclass bound to PontoImpressao, used here only to load a print point by its id
     * when the jobs are built.
     */
    private static final AbstractRegraNegocio<PontoImpressao> PONTOS = new AbstractRegraNegocio<>(PontoImpressao.class) {
    };

    /**
     * Static methods only; no instances.
     */
    private ImpressaoPedidoUnichefManager() {
    }

    /**
     * Um trabalho por ponto de impressão dos produtos dos itens não impressos: a conta e cada item
     * com a quantidade, o nome, os opcionais e as observações.
     */
    public static List<TrabalhoImpressao> imprimirPedido(ContaCliente conta, List<ContaClienteItem> itens, Entidade cliente,
            ConfiguracaoImpressaoPedido configuracao, Sessao sessao) {
        // LinkedHashMap keeps print points in the order their first item appears. Items A (point
        // 3), B (point 5) and C (point 3) give two jobs: point 3 with A and C first, then point 5
        // with B.
        Map<Long, StringBuilder> textos = new LinkedHashMap<>();
        for (ContaClienteItem item : itens) {
            Long idPontoImpressao = ProdutoRN.getInstance().buscarPorId(item.getIdProduto()).getIdPontoImpressao();
            // Items already printed, and products with no print point, never reach any text.
            if (item.isImpresso() || idPontoImpressao == null) {
                continue;
            }
            // The header is written once per point, when its first item arrives: order type,
            // account number, then " - " and the customer name only if a name is set.
            StringBuilder texto = textos.computeIfAbsent(idPontoImpressao, id -> new StringBuilder(conta.getTipoPedido() + " " + conta.getNumeroConta()
                    + (conta.getNomeCliente() != null ? " - " + conta.getNomeCliente() : "") + "\n"));
            // stripTrailingZeros plus toPlainString prints 2.000 as "2" and 1.50 as "1.5". Ten
            // shows as "10" rather than "1E+1", because toPlainString drops the exponent that
            // stripping introduces.
            texto.append(item.getQuantidade().stripTrailingZeros().toPlainString()).append(" x ").append(item.getNomeProduto()).append('\n');
            // Below the item line come indented COM lines, then SEM lines, then OBS lines.
            for (ContaClienteItemOpcional opcional : item.getOpcionaisTipoCom()) {
                texto.append("  COM ").append(opcional.getNome()).append('\n');
            }
            for (ContaClienteItemOpcional opcional : item.getOpcionaisTipoSem()) {
                texto.append("  SEM ").append(opcional.getNome()).append('\n');
            }
            for (ContaClienteItemObs obs : item.getObservacoes()) {
                texto.append("  OBS ").append(obs.getObs()).append('\n');
            }
        }
        List<TrabalhoImpressao> trabalhos = new ArrayList<>();
        // Each accumulated text is paired with its print point, loaded by id once per point.
        textos.forEach((id, texto) -> trabalhos.add(new TrabalhoImpressao(PONTOS.buscarPorId(id), texto.toString())));
        return trabalhos;
    }

    /**
     * POST do texto de cada trabalho ao endereço do seu ponto.
     */
    public static void imprimir(Sessao sessao, List<TrabalhoImpressao> trabalhos) throws UnicoMensagemUsuarioException {
        // One client is shared by all jobs; a connection attempt gives up after 5 seconds.
        HttpClient cliente = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
        for (TrabalhoImpressao trabalho : trabalhos) {
            PontoImpressao ponto = trabalho.getPontoImpressao();
            try {
                // URI.create throws IllegalArgumentException on a malformed address, which the
                // catch below turns into a user message. Each request may take up to 10 seconds.
                HttpRequest requisicao = HttpRequest.newBuilder(URI.create(ponto.getEndereco())).timeout(Duration.ofSeconds(10))
                        .POST(HttpRequest.BodyPublishers.ofString(trabalho.getTexto())).build();
                // The response body is discarded; only the status code is used.
                int status = cliente.send(requisicao, HttpResponse.BodyHandlers.discarding()).statusCode();
                // Integer division keeps the hundreds digit, so 200–299 pass: 204 gives 2, while
                // 404 gives 4 and counts as a failure.
                if (status / 100 != 2) {
                    throw new IOException("HTTP " + status);
                }
            } catch (IOException | InterruptedException | IllegalArgumentException e) {
                // The first failing job ends the loop. Jobs before it were already sent; jobs
                // after it are not sent.
                throw new UnicoMensagemUsuarioException("IMP10", "Não foi possível imprimir em '" + ponto.getNome() + "': " + e);
            }
        }
    }

    /**
     * Only items not yet flagged are changed and saved, so rows already printed are not rewritten.
     */
    public static void marcarComoImpressa(ContaCliente conta, Sessao sessao) {
        for (ContaClienteItem item : conta.getItens()) {
            if (!item.isImpresso()) {
                // The flag is set before alterar so the saved row carries it.
                item.setImpresso(true);
                ContaClienteItemRN.getInstance().alterar(item);
            }
        }
    }
}
