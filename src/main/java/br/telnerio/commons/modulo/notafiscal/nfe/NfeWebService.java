package br.telnerio.commons.modulo.notafiscal.nfe;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Web service da autoridade fiscal (NF-e e NFC-e) no endereço nfe.webservice.url.
 */
@Component
public class NfeWebService {

    private static String url;

    @Value("${nfe.webservice.url}")
    public void setUrl(String url) {
        NfeWebService.url = url;
    }

    /**
     * Manda a NFC-e autorizar; devolve o protocolo, ou UMUE com o motivo da rejeição.
     */
    public static String autorizarNfce(String xml) throws UnicoMensagemUsuarioException {
        String resposta;
        try {
            HttpRequest requisicao = HttpRequest.newBuilder(URI.create(url + "/NFeAutorizacao4.asmx")).timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/xml").POST(HttpRequest.BodyPublishers.ofString(xml)).build();
            resposta = HttpClient.newHttpClient().send(requisicao, HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException | InterruptedException | IllegalArgumentException e) {
            throw new UnicoMensagemUsuarioException("NFCE1", "Não foi possível transmitir a NFC-e: " + e);
        }
        if (!"100".equals(tag(resposta, "cStat"))) {
            throw new UnicoMensagemUsuarioException("NFCE2", "NFC-e rejeitada: " + tag(resposta, "cStat") + " - " + tag(resposta, "xMotivo"));
        }
        return tag(resposta, "nProt");
    }

    private static String tag(String xml, String nome) {
        Matcher matcher = Pattern.compile("<" + nome + ">([^<]*)</" + nome + ">").matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }
}
