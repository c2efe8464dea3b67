// Stand-in for the tax authority's (SEFAZ) NF-e/NFC-e web services: event reception (envEvento,
// e.g. the proof of delivery 110130) and authorisation (enviNFe). The access key is the first
// 44-digit run of the SOAP message: with a right mod-11 check digit it is accepted (event 135,
// authorisation 100) with a protocol made from it; else rejected with cStat 236 and a motive.
// Run: java stubs/NfeWebService.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NfeWebService {

    public static void main(String[] args) throws Exception {
        HttpServer servidor = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        servidor.createContext("/", troca -> {
            String pedido = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\\d{44}").matcher(pedido);
            String chave = m.find() ? m.group() : "";
            boolean evento = pedido.contains("<envEvento");
            String retorno;
            if (digitoConfere(chave)) {
                String protocolo = "1" + chave.substring(0, 4) + chave.substring(25, 34) + chave.charAt(43);
                retorno = evento ? "<cStat>135</cStat><xMotivo>Evento registrado e vinculado a NF-e</xMotivo>"
                        : "<cStat>100</cStat><xMotivo>Autorizado o uso da NF-e</xMotivo>";
                retorno += "<chNFe>" + chave + "</chNFe><nProt>" + protocolo + "</nProt>";
            } else {
                retorno = "<cStat>236</cStat><xMotivo>Rejeicao: Chave de Acesso com digito verificador invalido</xMotivo>";
            }
            String tag = evento ? "retEnvEvento" : "retEnviNFe";
            byte[] corpo = ("<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body><" + tag + ">"
                    + retorno + "</" + tag + "></soap12:Body></soap12:Envelope>").getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
            troca.sendResponseHeaders(200, corpo.length);
            try (OutputStream saida = troca.getResponseBody()) {
                saida.write(corpo);
            }
        });
        servidor.start();
    }

    // Weights 2 to 9 from the right over the first 43 digits; a remainder 0 or 1 gives 0.
    static boolean digitoConfere(String chave) {
        if (chave.length() != 44)
            return false;
        int soma = 0;
        for (int i = 42, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1)
            soma += (chave.charAt(i) - '0') * peso;
        return chave.charAt(43) - '0' == (soma % 11 < 2 ? 0 : 11 - soma % 11);
    }
}
