/*
 * Serves the server version to the apps, stores the log text an app sends, and hands out the PDV
 * app file as a download. Both settings live in static fields that Spring fills through the
 * annotated setters, and the methods read those fields.
 */
package br.telnerio.api.mobile;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.modulo.r2d2rest.pojo.ServidorRest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogMobile;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * A versão do servidor e o log que os apps enviam.
 */
@Service
public class MobileDownloadService {

    private static String versao;
    private static String appPdv;

    // a versão do pom (application.properties) fica na classe: os serviços criam este com new
    @Value("${telnerio.versao}")
    public void setVersao(String versao) {
        MobileDownloadService.versao = versao;
    }

    /**
     * The empty default lets the application start without the property; getVendaPDVApp then
     * answers MOB04.
     */
    @Value("${mobile.pdv.app:}")
    public void setAppPdv(String appPdv) {
        MobileDownloadService.appPdv = appPdv;
    }

    public ServidorRest getVersaoSistema() {
        // Until Spring has called setVersao the static field is still null, and that null goes
        // into the response.
        return new ServidorRest(versao);
    }

    public Boolean salvarLogMobile(RequestLogMobile requestLogMobile) {
        // The row gets both a LocalDateTime and the epoch milliseconds from the server clock at
        // insert time; try-with-resources closes the Sql afterwards, also when executaUpdate
        // throws.
        try (Sql sql = new Sql("INSERT INTO logmobile (deviceid, log, datahora, currenttimemillis) VALUES (?, ?, ?, ?)",
                requestLogMobile.getDeviceID(), requestLogMobile.getLog(), LocalDateTime.now(), System.currentTimeMillis())) {
            sql.executaUpdate();
        }
        // True is returned only after the insert ran without throwing; an exception from it
        // propagates instead of becoming false.
        return true;
    }

    /**
     * O arquivo do app PDV, que a configuração mobile.pdv.app nomeia; sem ele, MOB04.
     */
    public Resource getVendaPDVApp() throws UnicoMensagemUsuarioException {
        Resource app = new FileSystemResource(appPdv);
        // An unset property, which is the empty default, and a path that is missing or unreadable
        // both give MOB04.
        if (appPdv.isEmpty() || !app.isReadable()) {
            throw new UnicoMensagemUsuarioException("MOB04", "O arquivo do app PDV não está disponível no servidor.");
        }
        return app;
    }

    public ResponseEntity<Resource> buildResponseEntity(Resource arquivo) {
        // The file name is quoted inside Content-Disposition so the client saves it as an
        // attachment under that name; the body goes out as generic binary.
        return ResponseEntity.ok().header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + arquivo.getFilename() + "\"")
                .contentType(MediaType.APPLICATION_OCTET_STREAM).body(arquivo);
    }
}
