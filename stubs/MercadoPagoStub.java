// Stand-in for Mercado Pago's payments API (the calls its Java SDK makes), for development and tests:
// java stubs/MercadoPagoStub.java PORT. HTTPS on 127.0.0.1 with the development certificate of
// src/main/resources, since the SDK only calls https addresses. A new payment is pending; a card
// payment without a token is refused (400). Only a test's call, POST /test/payments/{id}?status=…,
// sets another status. Cancelling needs a pending payment; refunding, an approved one.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MercadoPagoStub {

    private static final List<String[]> METODOS = List.of(new String[] {"visa", "Visa", "credit_card"}, new String[] {"master", "Mastercard", "credit_card"},
            new String[] {"bolbradesco", "Boleto", "ticket"}, new String[] {"pec", "Pagamento na lotérica", "ticket"}, new String[] {"pix", "PIX", "bank_transfer"});
    private static final Map<String, String[]> PAGAMENTOS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1000);
    private static String base;

    record Resposta(int status, String json) {
    }

    public static void main(String[] args) throws Exception {
        int porta = Integer.parseInt(args[0]);
        base = "https://127.0.0.1:" + porta;
        KeyStore chaves = KeyStore.getInstance("PKCS12");
        chaves.load(null, null);
        String pem = Files.readString(Path.of("src/main/resources/dev-key.pem")).replaceAll("-----[A-Z ]+-----", "");
        Certificate certificado = CertificateFactory.getInstance("X.509").generateCertificate(Files.newInputStream(Path.of("src/main/resources/dev-cert.pem")));
        chaves.setKeyEntry("dev", KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem))),
                new char[0], new Certificate[] {certificado});
        KeyManagerFactory gerentes = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        gerentes.init(chaves, new char[0]);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(gerentes.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", MercadoPagoStub::atender);
        server.start();
    }

    private static void atender(HttpExchange troca) throws IOException {
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] partes = troca.getRequestURI().getPath().split("/");
        String metodo = troca.getRequestMethod();
        Resposta resposta;
        synchronized (PAGAMENTOS) {
            if (partes.length == 3 && partes[2].equals("payment_methods")) {
                StringBuilder json = new StringBuilder();
                // The method list is fixed at five entries holding only id, name and
                // payment_type_id. Mercado Pago returns the methods enabled for the account, with
                // many more fields.
                METODOS.forEach(m -> json.append(json.length() == 0 ? "[" : ",").append("{\"id\":\"" + m[0] + "\",\"name\":\"" + m[1] + "\",\"payment_type_id\":\"" + m[2] + "\"}"));
                resposta = new Resposta(200, json + "]");
            } else if (partes.length == 3 && metodo.equals("POST")) {
                resposta = criar(corpo);
            } else if (partes.length < 4 || !PAGAMENTOS.containsKey(partes[3])) {
                resposta = new Resposta(404, "{\"message\":\"Payment not found\",\"error\":\"not_found\",\"status\":404}");
            } else {
                resposta = alterar(partes[1], metodo, PAGAMENTOS.get(partes[3]), partes.length > 4 ? partes[4] : "",
                        metodo.equals("PUT") ? texto(corpo, "status") : String.valueOf(troca.getRequestURI().getQuery()).replace("status=", ""));
            }
        }
        byte[] bytes = resposta.json().getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json");
        troca.sendResponseHeaders(resposta.status(), bytes.length);
        troca.getResponseBody().write(bytes);
        troca.close();
    }

    // payment: {id, status, payment_method_id, transaction_amount, external_resource_url}
    private static Resposta criar(String corpo) {
        String meio = texto(corpo, "payment_method_id");
        boolean cartao = METODOS.stream().anyMatch(m -> m[0].equals(meio) && m[2].equals("credit_card"));
        if (cartao && texto(corpo, "token") == null) {
            return new Resposta(400, "{\"message\":\"Invalid card_token_id\",\"error\":\"bad_request\",\"status\":400,\"cause\":[{\"code\":2006,\"description\":\"Card Token not found\"}]}");
        }
        String id = String.valueOf(IDS.incrementAndGet());
        // Every new payment starts pending here, card payments too. Mercado Pago decides a card
        // payment at creation, usually answering approved or rejected.
        String[] pagamento = {id, "pending", meio, texto(corpo, "transaction_amount"), cartao ? null : "\"" + base + "/boleto/" + id + "\""};
        PAGAMENTOS.put(id, pagamento);
        return new Resposta(201, json(pagamento));
    }

    private static Resposta alterar(String recurso, String metodo, String[] pagamento, String acao, String status) {
        if (recurso.equals("test")) {
            pagamento[1] = status;
        } else if (acao.equals("refunds")) {
            if (!pagamento[1].equals("approved")) {
                return new Resposta(400, "{\"message\":\"Payment not approved\",\"error\":\"bad_request\",\"status\":400}");
            }
            // Any amount in the request body is ignored: the whole transaction_amount is refunded
            // and the payment becomes refunded. Mercado Pago also accepts a partial refund.
            pagamento[1] = "refunded";
            return new Resposta(201, "{\"id\":" + IDS.incrementAndGet() + ",\"payment_id\":" + pagamento[0] + ",\"amount\":" + pagamento[3] + ",\"status\":\"approved\"}");
        } else if (metodo.equals("PUT") && "cancelled".equals(status)) {
            if (!pagamento[1].equals("pending") && !pagamento[1].equals("in_process")) {
                return new Resposta(400, "{\"message\":\"Payment cannot be cancelled\",\"error\":\"bad_request\",\"status\":400}");
            }
            pagamento[1] = "cancelled";
        }
        return new Resposta(200, json(pagamento));
    }

    private static String json(String[] pagamento) {
        // status_detail repeats status here, while Mercado Pago sends its own detail code, such as
        // accredited for an approved payment.
        return "{\"id\":" + pagamento[0] + ",\"status\":\"" + pagamento[1] + "\",\"status_detail\":\"" + pagamento[1] + "\",\"payment_method_id\":\"" + pagamento[2] + "\",\"transaction_amount\":" + pagamento[3]
                + ",\"transaction_details\":{\"external_resource_url\":" + pagamento[4] + "}}";
    }

    private static String texto(String json, String campo) {
        Matcher m = Pattern.compile("\"" + campo + "\"\\s*:\\s*(\"[^\"]*|[^,}\\s]+)").matcher(json);
        return m.find() ? m.group(1).replace("\"", "") : null;
    }
}
