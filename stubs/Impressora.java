// Stand-in for a store's print point (kitchen or bar printer): "prints" each text POSTed to it
// (shows it on the console) and keeps it; GET answers every text kept, in order.
// Run: java stubs/Impressora.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Impressora {

    public static void main(String[] args) throws Exception {
        List<String> impressos = new ArrayList<>();
        HttpServer servidor = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        servidor.createContext("/", troca -> {
            String resposta = "";
            synchronized (impressos) {
                if ("POST".equals(troca.getRequestMethod())) {
                    String texto = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    impressos.add(texto);
                    System.out.println(texto);
                } else {
                    resposta = String.join("\n", impressos);
                }
            }
            byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(200, corpo.length == 0 ? -1 : corpo.length);
            try (OutputStream saida = troca.getResponseBody()) {
                saida.write(corpo);
            }
        });
        servidor.start();
        System.out.println("Impressora na porta " + args[0]);
    }
}
