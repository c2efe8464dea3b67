/*
 * Serves the shop settings at GET /b2c/settings. It loads the stored configuration and passes
 * non-empty WhatsApp and phone values through Util.limpaMascara. It clears the access token and
 * sets the pickup flag from module data before returning the object.
 */
package br.telnerio.api.b2c;

import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.b2c.ConfiguracaoShop;
import br.telnerio.commons.domain.pojo.configurador.ConfiguradorModulo;
import br.telnerio.commons.domain.pojo.enuns.TipoMascara;
import br.telnerio.commons.domain.regranegocio.ConfiguradorModuloCommonRN;
import br.telnerio.commons.domain.regranegocio.b2c.ConfiguracaoShopRN;
import br.telnerio.core.aop.DBAutoCommit;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/b2c/settings")
public class SettingsController {

    @GetMapping()
    @DBAutoCommit
    public ConfiguracaoShop getSettings() {
        ConfiguracaoShop configuracao = ConfiguracaoShopRN.getInstance().buscarConfiguracao();

        // Each phone field is converted only when it has content, so null or empty values are
        // returned unchanged. WhatsApp uses the nine-digit phone mask type and the plain phone
        // uses the regular one.
        if (!Util.stringNullOrEmpty(configuracao.getWhatsApp())) {
            configuracao.setWhatsApp(Util.limpaMascara(configuracao.getWhatsApp(), TipoMascara.TELEFONE_9_DIGITOS.getId()));
        }

        if (!Util.stringNullOrEmpty(configuracao.getPhone())) {
            configuracao.setPhone(Util.limpaMascara(configuracao.getPhone(), TipoMascara.TELEFONE.getId()));
        }

        // Cleared on the object being returned, so the settings response never carries the access
        // token.
        configuracao.setAccessToken(null);
        configuracao.setUsarLocalRetirada(isUsaLocalRetirada());

        return configuracao;
    }

    /**
     * Stays false unless the UNIPLUS_SHOP module exists, is active and has features. Then it needs
     * at least one feature that is active and whose id equals the RETIRADA_MERCADORIA_SHOP id. A
     * matching but inactive feature still gives false.
     */
    private boolean isUsaLocalRetirada() {
        boolean isUsaLocalRetirada = false;

        ConfiguradorModulo modulo = ConfiguradorModuloCommonRN.getInstance().buscaModulo(Modulo.UNIPLUS_SHOP);
        if (modulo != null && modulo.isAtivo() && !Util.listNullOrEmpty(modulo.getFuncionalidades())) {
            isUsaLocalRetirada = modulo.getFuncionalidades()
                .stream()
                .anyMatch(f -> f.getFuncionalidade().equals(Funcionalidade.RETIRADA_MERCADORIA_SHOP.getId()) && f.isAtivo());
        }

        return isUsaLocalRetirada;
    }
}
