// Stand-in for the tax authority's NF-e/NFC-e web service. POST .../NFeAutorizacao4.asmx with an
// NFC-e (<NFe><infNFe Id="NFe{key}">, <vProd> per item, <vNF>, <vPag> per payment) authorises it
// (cStat 100, nProt made from the key) when the key's mod-11 check digit is right, the items add
// up to vNF and the payments cover it; else a rejection (cStat, xMotivo).
// Run: java stubs/NfeWebService.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NfeWebService {

    public static void main(String[] args) throws Exception {
        HttpServer servidor = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        servidor.createContext("/", troca -> {
            String xml = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String resposta = troca.getRequestURI().getPath().endsWith("NFeAutorizacao4.asmx") ? autorizar(xml) : retorno("999", "Rejeição: serviço desconhecido", null);
            byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
            troca.sendResponseHeaders(200, corpo.length);
            try (OutputStream saida = troca.getResponseBody()) {
                saida.write(corpo);
            }
        });
        servidor.start();
        System.out.println("NfeWebService na porta " + args[0]);
    }

    static String autorizar(String xml) {
        Matcher id = Pattern.compile("Id=\"NFe(\\d{44})\"").matcher(xml);
        if (!id.find() || !digitoConfere(id.group(1))) {
            return retorno("253", "Rejeição: Dígito verificador da chave de acesso inválido", null);
        }
        BigDecimal total = somar(xml, "vNF");
        if (somar(xml, "vProd").compareTo(total) != 0) {
            return retorno("564", "Rejeição: Total do produto difere do somatório dos itens", null);
        }
        if (somar(xml, "vPag").compareTo(total) < 0) {
            return retorno("865", "Rejeição: Total dos pagamentos menor que o total da nota", null);
        }
        String chave = id.group(1);
        return retorno("100", "Autorizado o uso da NF-e", "1" + chave.substring(0, 2) + chave.substring(32));
    }

    static boolean digitoConfere(String chave) {
        int soma = 0;
        for (int i = 42, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
            soma += (chave.charAt(i) - '0') * peso;
        }
        return chave.charAt(43) - '0' == (soma % 11 < 2 ? 0 : 11 - soma % 11);
    }

    static BigDecimal somar(String xml, String tag) {
        BigDecimal soma = BigDecimal.ZERO;
        Matcher valor = Pattern.compile("<" + tag + ">([\\d.]+)</" + tag + ">").matcher(xml);
        while (valor.find()) {
            soma = soma.add(new BigDecimal(valor.group(1)));
        }
        return soma;
    }

    static String retorno(String cStat, String xMotivo, String nProt) {
        return "<retEnviNFe><cStat>" + cStat + "</cStat><xMotivo>" + xMotivo + "</xMotivo>" + (nProt != null ? "<nProt>" + nProt + "</nProt>" : "") + "</retEnviNFe>";
    }
}
