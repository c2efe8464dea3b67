/*
 * Single settings row for the online store, read through getters. Setters exist only for the
 * contacts, origin postal code, access token, one carrier's transport mode and the pickup flag.
 * Carrier settings come in per-carrier groups: login or token, a homologation flag, additional
 * days and transport mode. Payment settings cover own boleto, PIX, an administrator id and a
 * payment account.
 */
package br.telnerio.commons.domain.pojo.b2c;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.b2c.ModoTransporte;

/**
 * Configuração da loja virtual (uma linha): contatos, origem das entregas e as credenciais das
 * transportadoras. usarLocalRetirada não é gravado: vem do módulo da loja.
 */
public class ConfiguracaoShop extends AbstractPojo {

    private String whatsApp;
    private String phone;
    private String accessToken;
    private String cepOrigem;
    private String userBraspress;
    private String passwBraspress;
    /**
     * Primitive booleans such as these homologation flags read false when never set.
     */
    private boolean homologationBraspress;
    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    private int prazoAdicionalBraspress;
    /**
     * Enum fields stay null when unset, unlike the int and boolean fields beside them.
     */
    private ModoTransporte modalBraspress;
    private String emailTnt;
    /**
     * The second carrier is set up with an email and a client division instead of a user and
     * password.
     */
    private String divisaoClienteTnt;
    private int prazoAdicionalTnt;
    private ModoTransporte modoTransporteTnt;
    /**
     * The third integration uses a token plus email; its services live in a single string whose
     * format is handled by the code that reads it.
     */
    private String tokenMelhorEnvio;
    private String emailMelhorEnvio;
    private boolean homologationMelhorEnvio;
    private String servicosMelhorEnvio;
    private boolean informarValorSeguradoMelhorEnvio;
    /**
     * Skipped by Java serialization and filled through its setter.
     */
    private transient boolean usarLocalRetirada;

    public String getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(String whatsApp) {
        this.whatsApp = whatsApp;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCepOrigem() {
        return cepOrigem;
    }

    public void setCepOrigem(String cepOrigem) {
        this.cepOrigem = cepOrigem;
    }

    public String getUserBraspress() {
        return userBraspress;
    }

    public String getPasswBraspress() {
        return passwBraspress;
    }

    public boolean isHomologationBraspress() {
        return homologationBraspress;
    }

    public int getPrazoAdicionalBraspress() {
        return prazoAdicionalBraspress;
    }

    public ModoTransporte getModalBraspress() {
        return modalBraspress;
    }

    public String getEmailTnt() {
        return emailTnt;
    }

    public String getDivisaoClienteTnt() {
        return divisaoClienteTnt;
    }

    public int getPrazoAdicionalTnt() {
        return prazoAdicionalTnt;
    }

    public ModoTransporte getModoTransporteTnt() {
        return modoTransporteTnt;
    }

    /**
     * Only the second carrier's transport mode has a setter; modalBraspress can only be read here.
     */
    public void setModoTransporteTnt(ModoTransporte modoTransporteTnt) {
        this.modoTransporteTnt = modoTransporteTnt;
    }

    public String getTokenMelhorEnvio() {
        return tokenMelhorEnvio;
    }

    public String getEmailMelhorEnvio() {
        return emailMelhorEnvio;
    }

    public boolean isHomologationMelhorEnvio() {
        return homologationMelhorEnvio;
    }

    public String getServicosMelhorEnvio() {
        return servicosMelhorEnvio;
    }

    public boolean isInformarValorSeguradoMelhorEnvio() {
        return informarValorSeguradoMelhorEnvio;
    }

    public boolean isUsarLocalRetirada() {
        return usarLocalRetirada;
    }

    public void setUsarLocalRetirada(boolean usarLocalRetirada) {
        this.usarLocalRetirada = usarLocalRetirada;
    }

    /**
     * Payment options: boletoProprio and pix are false unless filled, and idAdministradora stays
     * null when no administrator is linked.
     */
    private boolean boletoProprio;
    private boolean pix;
    private Long idAdministradora;
    private boolean homologationPayment;
    private String emailPayment;
    private String payment_publicKey;

    public boolean isBoletoProprio() {
        return boletoProprio;
    }

    public boolean isPix() {
        return pix;
    }

    public Long getIdAdministradora() {
        return idAdministradora;
    }

    public boolean isHomologationPayment() {
        return homologationPayment;
    }

    public String getEmailPayment() {
        return emailPayment;
    }

    public String getPayment_publicKey() {
        return payment_publicKey;
    }
}
