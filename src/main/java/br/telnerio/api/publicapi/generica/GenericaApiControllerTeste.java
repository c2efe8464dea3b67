/*
 * Manual client that fires three GET requests at the generic API on localhost over HTTPS, each on
 * its own thread. Each request sends a bearer Authorization header. It reads the response body as
 * UTF-8 and passes the URL and body, or the exception message, to the log helpers.
 */
package br.telnerio.api.publicapi.generica;

import br.telnerio.api.publicapi.importacao.dav.DavApiControllerTeste;

import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Classe para teste chamar a Api da GenericaApiController
 *
 */
public class GenericaApiControllerTeste {
    private static final Logger log = LogManager.getLogger(DavApiControllerTeste.class);

    /**
     * The threads are started but never joined, so main returns at once while the requests run
     * concurrently.
     */
    public static void main(String[] args) {
        GenericaApiControllerTeste api = new GenericaApiControllerTeste();
        Thread t1 = new Thread(() -> api.requisicao("cidade?limit=10"));
        Thread t2 = new Thread(() -> api.requisicao("estado/2"));
        Thread t3 = new Thread(() -> api.requisicao("cidade?nome=CABIXI"));
        t1.start();
        t2.start();
        t3.start();
    }

    /**
     * Appends the relative path and query to the API base URL, so "cidade?limit=10" targets the
     * cidade endpoint with a limit of 10.
     */
    private void requisicao(String url) {
        String token = "";
        String host = "https://localhost:8443/public-api/v1/commons/" + url;
        HttpGet get = new HttpGet(host);
        get.setHeader("Authorization", "Bearer " + token);
        get.setHeader("Content-Type", "application/json");

        // The nested try blocks close the response before the client. Catching Throwable keeps one
        // failed request from ending its thread with an uncaught error.
        try (CloseableHttpClient client = this.criarClienteHttps()) {
            try (CloseableHttpResponse response = client.execute(get)) {
                response.getStatusLine().getStatusCode();

                HttpEntity entity = response.getEntity();
                // A response without an entity is treated as an empty body.
                String corpo = (entity != null ? EntityUtils.toString(entity, StandardCharsets.UTF_8) : "");

                log(host, corpo);
            }
        } catch (Throwable e) {
            log(e.getMessage());
        }
    }

    /**
     * Uses the JVM's default SSL context, so the server certificate is checked against the default
     * trust store. Returns null if building the client throws.
     */
    private CloseableHttpClient criarClienteHttps() {
        CloseableHttpClient client = null;
        try {
            SSLContext sslContext = SSLContexts.createSystemDefault();
            SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(sslContext);
            client = HttpClients.custom().setSSLSocketFactory(sslSocketFactory).build();
        } catch (Throwable e) {
            log(e.getMessage());
        }
        return client;
    }

    private static void log(String mensagem) {

    }

    private static void log(String url, String corpo) {

    }
}
