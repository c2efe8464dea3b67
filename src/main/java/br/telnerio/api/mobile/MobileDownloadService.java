package br.telnerio.api.mobile;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.modulo.r2d2rest.pojo.ServidorRest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogMobile;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * A versão do servidor e o log que os apps enviam.
 */
@Service
public class MobileDownloadService {

    private static String versao;

    // a versão do pom (application.properties) fica na classe: os serviços criam este com new
    @Value("${telnerio.versao}")
    public void setVersao(String versao) {
        MobileDownloadService.versao = versao;
    }

    public ServidorRest getVersaoSistema() {
        return new ServidorRest(versao);
    }

    public Boolean salvarLogMobile(RequestLogMobile requestLogMobile) {
        try (Sql sql = new Sql("INSERT INTO logmobile (deviceid, log, datahora, currenttimemillis) VALUES (?, ?, ?, ?)",
                requestLogMobile.getDeviceID(), requestLogMobile.getLog(), LocalDateTime.now(), System.currentTimeMillis())) {
            sql.executaUpdate();
        }
        return true;
    }
}
