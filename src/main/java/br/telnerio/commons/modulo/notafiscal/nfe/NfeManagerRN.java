package br.telnerio.commons.modulo.notafiscal.nfe;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.enuns.StatusComprovanteEntrega;
import br.telnerio.commons.domain.pojo.enuns.StatusNotaFiscal;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscal;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscalComprovanteEntrega;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalComprovanteEntregaRN;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalRN;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Objects;

/**
 * Envio à SEFAZ, por SOAP, no endereço de NfeWebService: o evento do comprovante de entrega e a
 * autorização da NF-e.
 */
public class NfeManagerRN {

    private final Sessao sessao;
    /**
     * This holds the envelope of the last enviar on this instance; erro appends it to every error
     * message.
     */
    private String mensagemSoap;

    public NfeManagerRN(Sessao sessao) {
        this.sessao = sessao;
    }

    /**
     * Envia o evento 110130 da chave da nota e guarda no comprovante o código, a mensagem e a
     * situação da resposta; uma rejeição, depois de guardada, é lançada.
     */
    public void enviarComprovanteEntrega(Long idComprovante) throws UnicoMensagemUsuarioException {
        NotaFiscalComprovanteEntrega comprovante = NotaFiscalComprovanteEntregaRN.getInstance().buscarPorId(idComprovante);
        String chave = NotaFiscalRN.getInstance().buscarPorId(comprovante.getIdNotaFiscal()).getChaveNfe();
        // The proof id doubles as idLote, and the sequence number is always 1. The hash is the
        // Base64 SHA-1 of the key followed by the image.
        String retorno = enviar(NfeWebService.getUrl() + "/NFeRecepcaoEvento4.asmx", "<envEvento versao=\"1.00\">" + xml("idLote", idComprovante) + "<evento versao=\"1.00\"><infEvento>"
                + xml("chNFe", chave) + xml("tpEvento", "110130") + xml("nSeqEvento", 1) + "<detEvento>" + xml("descEvento", "Comprovante de Entrega da NF-e")
                + xml("dhEntrega", comprovante.getDataEntrega()) + xml("nDoc", comprovante.getDocumentoRecebedor()) + xml("xNome", comprovante.getNomeRecebedor())
                + xml("latGPS", comprovante.getLatitude()) + xml("longGPS", comprovante.getLongitude())
                + xml("hashComprovante", sha1(chave + comprovante.getImagem())) + "</detEvento></infEvento></evento></envEvento>");
        String status = tag(retorno, "cStat");
        // Both 135 and 136 count as registered. Any other cStat, or none, is REJEITADO.
        boolean registrado = "135".equals(status) || "136".equals(status);
        comprovante.setCodigoRetorno(status);
        comprovante.setMensagemRetorno(tag(retorno, "xMotivo"));
        comprovante.setStatus(registrado ? StatusComprovanteEntrega.REGISTRADO : StatusComprovanteEntrega.REJEITADO);
        // The proof is saved before throwing, so a rejection stays recorded on it.
        NotaFiscalComprovanteEntregaRN.getInstance().alterar(comprovante, sessao);
        if (!registrado)
            throw erro("NFE02", status + " - " + tag(retorno, "xMotivo"));
    }

    /**
     * Envia a nota para autorização (uma nota sem chave recebe uma antes) e, autorizada, grava a
     * situação; devolve o protocolo.
     */
    public String autorizar(NotaFiscal nota) throws UnicoMensagemUsuarioException {
        // The new key is saved before sending, so a failed send keeps it for the next attempt.
        if (Util.stringNullOrEmpty(nota.getChaveNfe())) {
            nota.setChaveAcesso(gerarChave(nota));
            NotaFiscalRN.getInstance().alterar(nota, sessao);
        }
        String retorno = enviar(NfeWebService.getUrl() + "/NFeAutorizacao4.asmx", "<enviNFe versao=\"4.00\">" + xml("idLote", nota.getId()) + xml("indSinc", 1) + "<NFe><infNFe Id=\"NFe"
                + nota.getChaveNfe() + "\" versao=\"4.00\"><ide>" + xml("mod", nota.getModelo()) + xml("nNF", nota.getDocumento()) + xml("dhEmi", nota.getEmissao())
                + "</ide><total><ICMSTot>" + xml("vNF", nota.getValorTotal()) + "</ICMSTot></total></infNFe></NFe></enviNFe>");
        // Only cStat 100 means authorized. Otherwise nothing more is saved and the status stays as
        // it was.
        if (!"100".equals(tag(retorno, "cStat")))
            throw erro("NFE03", tag(retorno, "cStat") + " - " + tag(retorno, "xMotivo"));
        nota.setStatus(StatusNotaFiscal.NFE_AUTORIZADA);
        nota.setProtocolo(tag(retorno, "nProt"));
        NotaFiscalRN.getInstance().alterar(nota, sessao);
        return nota.getProtocolo();
    }

    /**
     * Chave de 44 dígitos: UF (a filial não guarda a sua; 35), ano e mês, CNPJ, modelo, série 1,
     * número, emissão normal, código numérico (o id) e o dígito verificador.
     */
    private String gerarChave(NotaFiscal nota) {
        LocalDate emissao = Objects.requireNonNullElse(nota.getEmissao(), LocalDate.now());
        String cnpj = Util.apenasNumeros(Objects.toString(sessao.getFilial().getCnpj(), ""));
        // The widths 2+4+14+2+3+9+1+8 make 43 digits, and the check digit is the 44th. Spaces from
        // %s padding become zeros. A missing emission uses today, and a missing model uses 55. The
        // id keeps its last 8 digits, e.g. 123456789 gives 23456789. Widths are minimums, so a
        // longer CNPJ or number lengthens the key.
        String chave = String.format("35%02d%02d%14s%2s001%9s1%08d", emissao.getYear() % 100, emissao.getMonthValue(), cnpj,
                Objects.requireNonNullElse(nota.getModelo(), "55"), nota.getDocumento(), nota.getId() % 100000000).replace(' ', '0');
        return chave + NotaFiscalRN.digitoModulo11(chave);
    }

    /**
     * Posta a mensagem num envelope SOAP e devolve a resposta; uma falha de comunicação é lançada
     * com o que foi enviado.
     */
    public String enviar(String url, String mensagem) throws UnicoMensagemUsuarioException {
        // This is a SOAP 1.2 envelope. The message goes into nfeDadosMsg unescaped, so it must
        // already be XML.
        mensagemSoap = "<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body><nfeDadosMsg>" + mensagem
                + "</nfeDadosMsg></soap12:Body></soap12:Envelope>";
        try {
            return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/soap+xml; charset=utf-8")
                    .POST(HttpRequest.BodyPublishers.ofString(mensagemSoap)).build(), HttpResponse.BodyHandlers.ofString()).body();
        } catch (Exception e) {
            // Any failure, an interrupted send included, becomes NFE01.
            throw erro("NFE01", "Falha na comunicação com a SEFAZ: " + e);
        }
    }

    private UnicoMensagemUsuarioException erro(String codigo, String texto) {
        return new UnicoMensagemUsuarioException(codigo, texto + " SOAP Message: " + mensagemSoap);
    }

    /**
     * O texto da última ocorrência da tag (a mais interna da resposta); null sem ela.
     */
    public static String tag(String xml, String nome) {
        // The closing tag is searched from the opening one. The text is returned raw, with
        // entities not unescaped.
        int inicio = xml.lastIndexOf("<" + nome + ">");
        return inicio < 0 ? null : xml.substring(inicio + nome.length() + 2, xml.indexOf("</" + nome + ">", inicio));
    }

    public static String xml(String nome, Object valor) {
        // & is replaced before <, so the &lt; produced is not escaped again; "a<b&c" becomes
        // "a&lt;b&amp;c". Null writes an empty element.
        return "<" + nome + ">" + Objects.toString(valor, "").replace("&", "&amp;").replace("<", "&lt;") + "</" + nome + ">";
    }

    private static String sha1(String texto) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(texto.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
