package unichef.pojo;

import java.time.LocalDate;

/**
 * Consulta das contas do aparelho (deviceID) abertas entre as datas (nulas: sem limite).
 */
public class ParametrosConsultaConta {

    private String deviceID;
    private LocalDate dataInicial;
    private LocalDate dataFinal;

    public String getDeviceID() {
        return deviceID;
    }

    public LocalDate getDataInicial() {
        return dataInicial;
    }

    public LocalDate getDataFinal() {
        return dataFinal;
    }
}
