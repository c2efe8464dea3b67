// Stand-in for the TNT freight calculation SOAP service (calculaFrete), for development and tests:
// java stubs/TntStub.java PORT. The lead time comes from the CEPs' regions and the service (RNC
// road, ANC air); the freight from the real weight, the goods value and the sender's tax status.
// A request missing a required field, or a contributor recipient without a state registration,
// is answered with an errorList.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TntStub {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", TntStub::calcular);
        server.start();
    }

    private static void calcular(HttpExchange troca) throws IOException {
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // An unknown operation gets a bare faultstring with no soap:Envelope or soap:Fault around
        // it, unlike a SOAP 1.1 service, which wraps every fault in both.
        if (!corpo.contains("calculaFrete>")) {
            responder(troca, 500, "<faultstring>Operação desconhecida</faultstring>");
            return;
        }
        List<String> erros = new ArrayList<>();
        for (String campo : new String[]{"login", "tpServico", "cepOrigem", "cepDestino", "psReal", "vlMercadoria",
                "nrIdentifClienteRem", "tpSituacaoTributariaRemetente"}) {
            if (campo(corpo, campo).isEmpty()) {
                erros.add("Campo " + campo + " obrigatório.");
            }
        }
        if ("CO".equals(campo(corpo, "tpSituacaoTributariaDestinatario")) && campo(corpo, "nrInscricaoEstadualDestinatario").isEmpty()) {
            erros.add("Destinatário contribuinte sem inscrição estadual.");
        }
        StringBuilder saida = new StringBuilder("<errorList>");
        erros.forEach(erro -> saida.append("<string>").append(erro).append("</string>"));
        saida.append("</errorList>");
        if (erros.isEmpty()) {
            boolean aereo = "ANC".equals(campo(corpo, "tpServico"));
            int distancia = Math.abs(campo(corpo, "cepOrigem").charAt(0) - campo(corpo, "cepDestino").charAt(0));
            int prazo = aereo ? 1 + distancia / 3 : 3 + distancia;
            BigDecimal taxa = "ME".equals(campo(corpo, "tpSituacaoTributariaRemetente")) ? new BigDecimal("0.004") : new BigDecimal("0.006");
            BigDecimal frete = new BigDecimal(campo(corpo, "psReal")).multiply(new BigDecimal(aereo ? "7.50" : "2.80"))
                    .add(new BigDecimal(campo(corpo, "vlMercadoria")).multiply(taxa)).add(new BigDecimal("12.00"))
                    .setScale(2, RoundingMode.HALF_EVEN);
            saida.append("<prazoEntrega>").append(prazo).append("</prazoEntrega><vlTotalFrete>").append(frete).append("</vlTotalFrete>");
        }
        responder(troca, 200, "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns1:calculaFreteResponse xmlns:ns1=\"http://service.calculoFrete.mercurio.com\"><ns1:out>" + saida
                + "</ns1:out></ns1:calculaFreteResponse></soap:Body></soap:Envelope>");
    }

    private static String campo(String xml, String nome) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + nome + ">([^<]*)<").matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static void responder(HttpExchange troca, int status, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        troca.sendResponseHeaders(status, bytes.length);
        troca.getResponseBody().write(bytes);
        troca.close();
    }
}
