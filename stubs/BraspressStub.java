// Stand-in for the Braspress freight quote API (POST .../cotacao/calcular/json, Basic auth), for
// development and tests: java stubs/BraspressStub.java PORT. The lead time comes from the CEPs'
// regions, the total from the taxable weight (real or cubed), the goods value and the modal.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BraspressStub {

    private static final AtomicLong IDS = new AtomicLong();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", BraspressStub::cotar);
        server.start();
    }

    private static void cotar(HttpExchange troca) throws IOException {
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = troca.getRequestHeaders().getFirst("Authorization");
        // Any Authorization value beginning with Basic passes here, whatever the credentials,
        // while the real Braspress API rejects a wrong user or password with 401. Without the
        // header the answer is 401 even on an unknown path.
        if (auth == null || !auth.startsWith("Basic ") || !troca.getRequestURI().getPath().endsWith("/cotacao/calcular/json")) {
            responder(troca, auth == null ? 401 : 404, "{\"message\":\"unauthorized or unknown path\"}");
            return;
        }
        boolean aereo = "A".equals(texto(corpo, "modal"));
        int distancia = Math.abs(texto(corpo, "cepOrigem").charAt(0) - texto(corpo, "cepDestino").charAt(0));
        int prazo = aereo ? 1 + distancia / 3 : 2 + distancia;
        BigDecimal cubagem = BigDecimal.ZERO;
        Matcher m = Pattern.compile("\\{[^{}]*\"comprimento\"[^{}]*}").matcher(corpo);
        while (m.find()) {
            cubagem = cubagem.add(numero(m.group(), "comprimento").multiply(numero(m.group(), "largura")).multiply(numero(m.group(), "altura")));
        }
        BigDecimal pesoCubado = cubagem.multiply(BigDecimal.valueOf(aereo ? 167 : 300));
        BigDecimal pesoTaxado = numero(corpo, "peso").max(pesoCubado);
        BigDecimal total = pesoTaxado.multiply(new BigDecimal(aereo ? "9.00" : "3.50"))
                .add(numero(corpo, "vlrMercadoria").multiply(new BigDecimal("0.003"))).add(BigDecimal.TEN)
                .setScale(2, RoundingMode.HALF_EVEN);
        responder(troca, 200, "{\"id\":" + IDS.incrementAndGet() + ",\"prazo\":" + prazo + ",\"totalFrete\":" + total + "}");
    }

    private static String texto(String json, String campo) {
        Matcher m = Pattern.compile("\"" + campo + "\"\\s*:\\s*(\"[^\"]*|[^,}\\s]*)").matcher(json);
        return m.find() ? m.group(1).replace("\"", "") : "0";
    }

    private static BigDecimal numero(String json, String campo) {
        return new BigDecimal(texto(json, campo));
    }

    private static void responder(HttpExchange troca, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json");
        troca.sendResponseHeaders(status, bytes.length);
        troca.getResponseBody().write(bytes);
        troca.close();
    }
}
