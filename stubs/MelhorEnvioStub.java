// Stand-in for the Melhor Envio API (Bearer token), for development and tests:
// java stubs/MelhorEnvioStub.java PORT. It answers shipment/calculate (price from the total weight
// and the CEPs' regions; an error past a service's weight limit; a single object for one service
// id), cart (201 with a protocol), shipment/agencies (the agencies of its few cities) and
// shipment/services (its catalogue).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MelhorEnvioStub {

    // id, name, company id, company name, weight limit (kg), price per kg, base price
    private static final String[][] SERVICOS = {
        {"1", "PAC", "1", "Correios", "30", "2.10", "15.00"},
        {"2", "SEDEX", "1", "Correios", "10", "4.30", "22.00"},
        {"3", ".Package", "2", "Jadlog", "50", "1.80", "18.00"}};
    // state, city, agency id, status
    private static final String[][] AGENCIAS = {
        {"SP", "São Paulo", "101", "available"}, {"SP", "Campinas", "102", "unavailable"},
        {"SP", "Campinas", "103", "available"}, {"PR", "Curitiba", "201", "available"}};
    private static final AtomicLong PROTOCOLOS = new AtomicLong();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", MelhorEnvioStub::atender);
        server.start();
    }

    private static void atender(HttpExchange troca) throws IOException {
        String caminho = troca.getRequestURI().getPath();
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = troca.getRequestHeaders().getFirst("Authorization");
        // Any Bearer token of at least one character is accepted here. The real Melhor Envio API
        // answers 401 Unauthenticated for a token it did not issue or that has expired.
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() < 8) {
            responder(troca, 401, "{\"message\":\"Unauthenticated.\"}");
        } else if (caminho.endsWith("/shipment/calculate")) {
            calcular(troca, corpo);
        } else if (caminho.endsWith("/cart")) {
            String servico = texto(corpo, "service");
            boolean jadlog = servico.equals("3");
            if (corpo.contains("\"volumes\"") && (!jadlog || corpo.contains("\"agency\""))) {
                responder(troca, 201, "{\"id\":\"" + PROTOCOLOS.incrementAndGet() + "\",\"protocol\":\"ORD-" + servico + "-"
                        + PROTOCOLOS.get() + "\",\"service_id\":" + servico + "}");
            } else {
                responder(troca, 422, "{\"message\":\"volumes or agency missing\"}");
            }
        } else if (caminho.endsWith("/shipment/agencies")) {
            String query = URLDecoder.decode(troca.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
            StringJoiner lista = new StringJoiner(",", "[", "]");
            // Agencies come only from the fixed table above, while the real endpoint lists carrier
            // agencies across the country. State and city are matched as substrings of the decoded
            // query, not compared exactly.
            for (String[] agencia : AGENCIAS) {
                if (query.contains("state=" + agencia[0]) && query.contains("city=" + agencia[1])) {
                    lista.add("{\"id\":" + agencia[2] + ",\"name\":\"Agência " + agencia[1] + " " + agencia[2] + "\",\"status\":\"" + agencia[3] + "\"}");
                }
            }
            responder(troca, 200, lista.toString());
        } else if (caminho.endsWith("/shipment/services")) {
            StringJoiner lista = new StringJoiner(",", "[", "]");
            // The catalogue is the fixed three services above, while the real API lists every
            // carrier service on offer.
            for (String[] servico : SERVICOS) {
                lista.add("{\"id\":" + servico[0] + ",\"name\":\"" + servico[1] + "\",\"company\":" + empresa(servico) + "}");
            }
            responder(troca, 200, lista.toString());
        } else {
            responder(troca, 404, "{\"message\":\"not found\"}");
        }
    }

    private static void calcular(HttpExchange troca, String corpo) throws IOException {
        BigDecimal peso = BigDecimal.ZERO;
        Matcher m = Pattern.compile("\\{[^{}]*\"weight\"[^{}]*}").matcher(corpo);
        while (m.find()) {
            peso = peso.add(new BigDecimal(texto(m.group(), "weight")).multiply(new BigDecimal(texto(m.group(), "quantity"))));
        }
        Matcher ceps = Pattern.compile("\"postal_code\"\\s*:\\s*\"?(\\d)").matcher(corpo);
        int distancia = ceps.find() ? ceps.group(1).charAt(0) : 0;
        distancia = ceps.find() ? Math.abs(distancia - ceps.group(1).charAt(0)) : 0;
        List<String> pedidos = List.of(texto(corpo, "services").split(","));
        List<String> respostas = new ArrayList<>();
        for (String[] servico : SERVICOS) {
            if (!pedidos.contains(servico[0]) && !pedidos.get(0).isEmpty()) {
                continue;
            }
            String cabeca = "{\"id\":" + servico[0] + ",\"name\":\"" + servico[1] + "\",\"company\":" + empresa(servico);
            if (peso.compareTo(new BigDecimal(servico[4])) > 0) {
                respostas.add(cabeca + ",\"error\":\"Peso acima do limite de " + servico[4] + " kg.\"}");
                continue;
            }
            BigDecimal preco = peso.multiply(new BigDecimal(servico[5])).add(new BigDecimal(servico[6]))
                    .add(BigDecimal.valueOf(distancia * 2L)).setScale(2, RoundingMode.HALF_EVEN);
            int dias = 2 + distancia + Integer.parseInt(servico[0]) % 2 * 3;
            respostas.add(cabeca + ",\"price\":\"" + preco + "\",\"custom_price\":\"" + preco + "\",\"delivery_range\":{\"min\":" + (dias - 1)
                    + ",\"max\":" + dias + "},\"custom_delivery_range\":{\"min\":" + (dias - 1) + ",\"max\":" + dias + "}}");
        }
        responder(troca, 200, pedidos.size() == 1 && respostas.size() == 1 ? respostas.get(0) : "[" + String.join(",", respostas) + "]");
    }

    private static String empresa(String[] servico) {
        return "{\"id\":" + servico[2] + ",\"name\":\"" + servico[3] + "\",\"picture\":\"https://example.invalid/" + servico[3].toLowerCase() + ".png\"}";
    }

    private static String texto(String json, String campo) {
        Matcher m = Pattern.compile("\"" + campo + "\"\\s*:\\s*(\"[^\"]*|[^,}\\s]*)").matcher(json);
        return m.find() ? m.group(1).replace("\"", "") : "";
    }

    private static void responder(HttpExchange troca, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json");
        troca.sendResponseHeaders(status, bytes.length);
        troca.getResponseBody().write(bytes);
        troca.close();
    }
}
