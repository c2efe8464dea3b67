// Stand-in for PagSeguro's v2 API (sessions, transactions, cancels, refunds, notifications), for
// development and tests: java stubs/PagSeguroStub.java PORT, then --pagseguro.url=http://localhost:PORT/v2/.
// XML answers; refusals are <errors> (400, 404 for an unknown code). A new transaction awaits payment
// (status 1); a transaction missing a needed field is refused. Only a test's call,
// POST /test/transactions/{code}?status=N&cancellationSource=…, sets another status. A notification
// code is the transaction's code. Cancelling needs status 1 or 2; refunding, 3 or 4.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PagSeguroStub {

    private static final Map<String, Map<String, String>> TRANSACOES = new HashMap<>();
    private static final Map<String, List<String>> CAMPOS = Map.of("creditCard", List.of("creditCardToken", "installmentQuantity", "installmentValue", "senderCPF|senderCNPJ"),
            "boleto", List.of("senderCPF|senderCNPJ"), "eft", List.of("bankName"));

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", PagSeguroStub::atender);
        server.start();
    }

    private static synchronized void atender(HttpExchange troca) throws IOException {
        Map<String, String> form = form(troca.getRequestURI().getRawQuery());
        form.putAll(form(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String caminho = troca.getRequestURI().getPath().replaceAll("/+$", "");
        String codigo = caminho.substring(caminho.lastIndexOf('/') + 1);
        String xml;
        int status = 200;
        // Any email and token pass here as long as both are present and non-empty; the real
        // PagSeguro checks them against the seller's account and refuses credentials it does not
        // know.
        if (!caminho.startsWith("/test/") && (form.get("email") == null || form.get("token") == null)) {
            status = 401;
            xml = erro("10001", "email and token are required.");
        } else if (caminho.endsWith("/sessions")) {
            xml = "<session><id>" + UUID.randomUUID().toString().replace("-", "") + "</id></session>";
        } else if (caminho.endsWith("/transactions")) {
            String faltando = CAMPOS.getOrDefault(form.get("paymentMethod"), List.of("paymentMethod:creditCard|boleto|eft")).stream()
                    .filter(c -> List.of(c.split("\\|")).stream().noneMatch(form::containsKey)).findFirst().orElse(null);
            if (faltando != null || form.get("itemAmount1") == null) {
                status = 400;
                xml = erro("53004", (faltando != null ? faltando : "itemAmount1") + " is required.");
            } else {
                codigo = UUID.randomUUID().toString().toUpperCase();
                // grossAmount is copied from itemAmount1 alone, so itemQuantity1 and any further
                // items are ignored; the real service sums each item's amount times its quantity.
                Map<String, String> transacao = new HashMap<>(Map.of("code", codigo, "status", "1", "grossAmount", form.get("itemAmount1"),
                        "installmentCount", form.getOrDefault("installmentQuantity", "1")));
                if (!form.get("paymentMethod").equals("creditCard")) {
                    transacao.put("paymentLink", "http://" + troca.getRequestHeaders().getFirst("Host") + "/pagamento/" + codigo);
                }
                TRANSACOES.put(codigo, transacao);
                xml = transacao(transacao);
            }
        } else {
            boolean cancelar = caminho.endsWith("/cancels");
            Map<String, String> transacao = TRANSACOES.get(cancelar || caminho.endsWith("/refunds") ? form.get("transactionCode") : codigo);
            int atual = transacao == null ? 0 : Integer.parseInt(transacao.get("status"));
            if (transacao == null) {
                status = 404;
                xml = erro("13003", "transaction not found.");
            } else if (caminho.startsWith("/test/")) {
                transacao.put("status", form.get("status"));
                transacao.put("cancellationSource", form.getOrDefault("cancellationSource", "EXTERNAL"));
                xml = transacao(transacao);
            } else if (!troca.getRequestMethod().equals("POST")) {
                xml = transacao(transacao);
            } else if (cancelar ? atual == 1 || atual == 2 : atual == 3 || atual == 4) {
                transacao.put("status", cancelar ? "7" : "6");
                transacao.put("cancellationSource", "INTERNAL");
                xml = "<result>OK</result>";
            } else {
                status = 400;
                xml = erro("56002", "invalid transaction status to " + (cancelar ? "cancel" : "refund") + ": " + atual + ".");
            }
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + xml).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/xml;charset=UTF-8");
        troca.sendResponseHeaders(status, bytes.length);
        troca.getResponseBody().write(bytes);
        troca.close();
    }

    private static String transacao(Map<String, String> transacao) {
        StringBuilder xml = new StringBuilder("<transaction>");
        transacao.forEach((campo, valor) -> xml.append("<" + campo + ">" + valor + "</" + campo + ">"));
        return xml + "</transaction>";
    }

    private static String erro(String codigo, String mensagem) {
        return "<errors><error><code>" + codigo + "</code><message>" + mensagem + "</message></error></errors>";
    }

    private static Map<String, String> form(String texto) {
        Map<String, String> form = new HashMap<>();
        for (String par : texto == null ? new String[0] : texto.split("&")) {
            String[] kv = par.split("=", 2);
            if (kv.length == 2 && !kv[1].isEmpty()) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
