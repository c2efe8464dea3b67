package unichef.pojo;

/**
 * Consulta das contas da filial do aparelho.
 */
public class ParametrosConsultaConta {

    /**
     * There is no setter, so a new instance returns null.
     */
    private String deviceID;

    public String getDeviceID() {
        return deviceID;
    }
}
