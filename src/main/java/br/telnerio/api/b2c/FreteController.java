/*
 * Exposes the store's freight endpoints under /b2c/frete. A quote request reads the store
 * configuration and the session branch, and resolves the optional customer. It then hands that
 * data to the service for the chosen delivery type and gathers every returned option into one
 * list. The two Melhor Envio endpoints rebuild that carrier's account settings from the current
 * store configuration on each call, then either confirm a cart or fetch the list of services.
 */
package br.telnerio.api.b2c;

import br.telnerio.api.b2c.delivery.base.CotacaoItem;
import br.telnerio.api.b2c.delivery.braspress.BraspressService;
import br.telnerio.api.b2c.delivery.melhorenvio.MelhorEnvioConfiguracao;
import br.telnerio.api.b2c.delivery.melhorenvio.MelhorEnvioCotacao;
import br.telnerio.api.b2c.delivery.melhorenvio.MelhorEnvioService;
import br.telnerio.api.b2c.delivery.melhorenvio.wrappers.Services;
import br.telnerio.api.b2c.delivery.melhorenvio.wrappers.ShipmentCart;
import br.telnerio.api.b2c.delivery.melhorenvio.wrappers.ShipmentCartReturn;
import br.telnerio.api.b2c.delivery.tnt.TntService;
import br.telnerio.api.b2c.service.BraspressShopService;
import br.telnerio.api.b2c.service.TntShopService;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.b2c.ConfiguracaoShop;
import br.telnerio.commons.domain.pojo.b2c.ItemFrete;
import br.telnerio.commons.domain.pojo.b2c.OpcaoEntrega;
import br.telnerio.commons.domain.pojo.enuns.b2c.TipoEntrega;
import br.telnerio.commons.domain.regranegocio.b2c.ConfiguracaoShopRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Frete da loja virtual: cotação na transportadora escolhida com a configuração da loja, e o
 * carrinho e os serviços do Melhor Envio.
 */
@RestController
@RequestMapping("/b2c/frete")
public class FreteController {

    /**
     * Braspress and TNT each use two beans. The shop service turns the store data into pairs of
     * configuration and quote, and the carrier service prices each pair.
     */
    @Autowired
    private BraspressShopService braspressShopService;

    @Autowired
    private BraspressService braspressService;

    @Autowired
    private TntShopService tntShopService;

    @Autowired
    private TntService tntService;

    @Autowired
    private MelhorEnvioService melhorEnvioService;

    /**
     * As opções de entrega para o CEP de destino, remetidas da filial da sessão; o cliente, quando
     * vem a sua chave, é o destinatário.
     */
    @PostMapping("/cotacao")
    @DBAutoCommit
    public List<OpcaoEntrega> cotacao(@RequestBody CotacaoRequest request) {
        ConfiguracaoShop configuracao = ConfiguracaoShopRN.getInstance().buscarConfiguracao();
        // The session branch is the sender side, and its CEP is the fallback origin for Melhor
        // Envio.
        Filial filial = SessaoUtil.getSessao().getFilial();
        // A null or empty chaveCliente leaves cliente null, and the shop services receive that
        // null; otherwise the customer is looked up by that code.
        Entidade cliente = Util.stringNullOrEmpty(request.getChaveCliente()) ? null : EntidadeRN.getInstance().buscarPorCodigo(request.getChaveCliente());
        List<OpcaoEntrega> opcoes = new ArrayList<>();
        // A null tipoEntrega throws NullPointerException here, and a delivery type with no case
        // below returns an empty list.
        switch (request.getTipoEntrega()) {
            // Each pair can yield several options, and all of them are appended. The Braspress
            // call takes cliente before filial, while the TNT call below takes filial before
            // cliente.
            case BRASPRESS -> braspressShopService.getDadosCotacao(configuracao, cliente, filial, request.getItens(), request.getCepDestino())
                    .forEach(c -> opcoes.addAll(braspressService.cotacao(c.getConfiguracao(), c.getCotacao())));
            case TNT -> tntShopService.getDadosCotacao(configuracao, filial, cliente, request.getItens(), request.getCepDestino())
                    .forEach(c -> opcoes.addAll(tntService.cotacao(c.getConfiguracao(), c.getCotacao())));
            case MELHOR_ENVIO -> {
                MelhorEnvioCotacao cotacao = new MelhorEnvioCotacao();
                // The origin CEP is the configured one passed through Util.apenasNumeros; when
                // that leaves null or empty text, the session branch's CEP is used instead.
                String cepOrigem = Util.apenasNumeros(configuracao.getCepOrigem());
                cotacao.setCepOrigem(Util.stringNullOrEmpty(cepOrigem) ? Util.apenasNumeros(filial.getCep()) : cepOrigem);
                cotacao.setCepDestino(Util.apenasNumeros(request.getCepDestino()));
                // Each ItemFrete becomes a new CotacaoItem, and a null itens list throws here; the
                // Braspress and TNT branches pass the list on as given.
                cotacao.setItens(request.getItens().stream().map(FreteController::getCotacaoItem).collect(Collectors.toList()));
                opcoes.addAll(melhorEnvioService.cotacao(getConfiguracaoMelhorEnvio(configuracao), cotacao));
            }
        }
        return opcoes;
    }

    /**
     * Confirms a cart with the store's current Melhor Envio settings; a
     * UnicoMensagemUsuarioException from the service reaches the caller unchanged.
     */
    @PostMapping("/melhor-envio/confirmar")
    @DBAutoCommit
    public ShipmentCartReturn confirmarFrete(@RequestBody ShipmentCart shipmentCart) throws UnicoMensagemUsuarioException {
        return melhorEnvioService.confirmarFrete(getConfiguracaoMelhorEnvio(ConfiguracaoShopRN.getInstance().buscarConfiguracao()), shipmentCart);
    }

    /**
     * Returns the services that the Melhor Envio service reports for the store's current account
     * settings.
     */
    @GetMapping("/melhor-envio/transportadoras")
    @DBAutoCommit
    public List<Services> buscarTransportadoras() {
        return melhorEnvioService.buscarTransportadoras(getConfiguracaoMelhorEnvio(ConfiguracaoShopRN.getInstance().buscarConfiguracao()));
    }

    /**
     * Builds one fresh CotacaoItem per requested item, filled from it through
     * BeanUtil.copiarValores.
     */
    private static CotacaoItem getCotacaoItem(ItemFrete item) {
        CotacaoItem cotacaoItem = new CotacaoItem();
        BeanUtil.copiarValores(item, cotacaoItem, true, true, null);
        return cotacaoItem;
    }

    /**
     * A conta do Melhor Envio da loja; os serviços vêm como ids separados por vírgula.
     */
    private static MelhorEnvioConfiguracao getConfiguracaoMelhorEnvio(ConfiguracaoShop configuracaoShop) {
        MelhorEnvioConfiguracao configuracao = new MelhorEnvioConfiguracao();
        configuracao.setToken(configuracaoShop.getTokenMelhorEnvio());
        configuracao.setEmail(configuracaoShop.getEmailMelhorEnvio());
        configuracao.setHomologation(configuracaoShop.isHomologationMelhorEnvio());
        configuracao.setInformarValorSegurado(configuracaoShop.isInformarValorSeguradoMelhorEnvio());
        // A missing list is treated as empty text.
        String servicos = configuracaoShop.getServicosMelhorEnvio() != null ? configuracaoShop.getServicosMelhorEnvio() : "";
        // Example: " 3, 17,,2 " splits into " 3", " 17", "" and "2 ", and trimming and dropping
        // the empty piece gives [3, 17, 2]. Empty text gives an empty array, and any piece that is
        // not an integer throws NumberFormatException.
        configuracao.setIdsServices(Arrays.stream(servicos.split(",")).map(String::trim).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray());
        return configuracao;
    }

    /**
     * This is the JSON body of /cotacao. It is static so it can be created without a controller
     * instance, and it has only getters.
     */
    public static class CotacaoRequest {

        /**
         * Chooses the switch branch in cotacao and must not be null.
         */
        private TipoEntrega tipoEntrega;
        private String cepDestino;
        /**
         * An optional customer code; null or empty means no customer.
         */
        private String chaveCliente;
        private List<ItemFrete> itens;

        public TipoEntrega getTipoEntrega() {
            return tipoEntrega;
        }

        public String getCepDestino() {
            return cepDestino;
        }

        public String getChaveCliente() {
            return chaveCliente;
        }

        public List<ItemFrete> getItens() {
            return itens;
        }
    }
}
