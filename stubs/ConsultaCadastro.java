// Stand-in for the tax authority's (SEFAZ) taxpayer lookup (consulta cadastro, ConsCad): a CNPJ
// or CPF with right check digits is a taxpayer named from its number, in the UF asked (cStat 111);
// any other is not found (cStat 259 and its motive).
// Run: java stubs/ConsultaCadastro.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConsultaCadastro {

    public static void main(String[] args) throws Exception {
        // Plain HTTP with no client certificate, while SEFAZ web services only answer TLS calls
        // made with an ICP-Brasil certificate.
        HttpServer servidor = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        servidor.createContext("/", troca -> {
            String pedido = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String uf = valor(pedido, "UF");
            String tipo = pedido.contains("<CPF>") ? "CPF" : "CNPJ";
            String documento = valor(pedido, tipo);
            String retorno = "<UF>" + uf + "</UF>";
            if (digitosConferem(documento)) {
                retorno += "<cStat>111</cStat><xMotivo>Consulta cadastro com uma ocorrencia</xMotivo><infCad><IE>" + documento.substring(0, 9)
                        + "</IE><" + tipo + ">" + documento + "</" + tipo + "><UF>" + uf + "</UF><xNome>CONTRIBUINTE " + documento
                        + "</xNome><ender><xMun>MUNICIPIO " + uf + "</xMun></ender></infCad>";
            } else {
                retorno += "<cStat>259</cStat><xMotivo>Rejeicao: " + tipo + " da consulta nao cadastrado como contribuinte na UF</xMotivo>";
            }
            byte[] corpo = ("<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body><retConsCad><infCons>"
                    + retorno + "</infCons></retConsCad></soap12:Body></soap12:Envelope>").getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
            troca.sendResponseHeaders(200, corpo.length);
            try (OutputStream saida = troca.getResponseBody()) {
                saida.write(corpo);
            }
        });
        servidor.start();
    }

    static String valor(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    // Each check digit: 11 less the remainder by 11 of the digits before it times the weights 2, 3...
    // from the right (for a CNPJ 2 to 9 and again); 10 or 11 count as 0.
    static boolean digitosConferem(String documento) {
        int tamanho = documento.length();
        if (!documento.matches("\\d{11}|\\d{14}"))
            return false;
        for (int dv = tamanho - 2; dv < tamanho; dv++) {
            int soma = 0;
            for (int i = dv - 1, peso = 2; i >= 0; i--, peso++)
                soma += (documento.charAt(i) - '0') * (tamanho == 14 && peso > 9 ? peso - 8 : peso);
            int digito = 11 - soma % 11;
            if (documento.charAt(dv) - '0' != (digito >= 10 ? 0 : digito))
                return false;
        }
        return true;
    }
}
