/*
 * Quotes freight from the Braspress API. cotacao sets a fixed freight type and recipient document,
 * then delegates to montarFrete. montarFrete builds a JSON body from the quote and its items and
 * POSTs it with basic auth to the production or homologation URL. It turns a successful reply into
 * a single delivery option. Build or transport failures are logged and give an empty list instead
 * of an exception.
 */
package br.telnerio.api.b2c.delivery.braspress;

import br.telnerio.api.b2c.delivery.base.ConfirmacaoFrete;
import br.telnerio.api.b2c.delivery.base.CotacaoItem;
import br.telnerio.api.b2c.delivery.base.Frete;
import br.telnerio.api.b2c.delivery.base.FreteCarrinho;
import br.telnerio.commons.core.util.CPFCNPJ;
import br.telnerio.commons.core.util.JSONUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.b2c.OpcaoEntrega;
import br.telnerio.commons.domain.pojo.enuns.TipoFrete;
import br.telnerio.commons.domain.pojo.enuns.b2c.TipoEntrega;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Service
public class BraspressService implements Frete<BraspressConfiguracao, BraspressCotacao, FreteCarrinho, ConfirmacaoFrete> {

    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    @Value("${frete.braspress.url}")
    private String url;

    @Value("${frete.braspress.url-homologacao}")
    private String urlHomologacao;

    @Override
    public List<OpcaoEntrega> cotacao(BraspressConfiguracao configuracao, BraspressCotacao braspressCotacao) {

        // The configuration and quote objects are changed in place, so callers see the forced
        // EMITENTE type and recipient value after the call.
        configuracao.setTipoFrete(TipoFrete.EMITENTE);
        braspressCotacao.setCnpjDestinatario("11111111111");

        return montarFrete(configuracao, braspressCotacao);
    }

    @Override
    public List<OpcaoEntrega> montarFrete(BraspressConfiguracao configuracao, BraspressCotacao braspressCotacao) {
        JSONObject body = new JSONObject();

        try {
            body.put("cnpjRemetente", CPFCNPJ.limpaMascaraCpfCnpjAlfaNumerico(braspressCotacao.getCnpjRemetente()));
            body.put("cnpjDestinatario", braspressCotacao.getCnpjDestinatario());
            body.put("modal", configuracao.getModoTransporte());
            // The API numbers freight types one higher than TipoFrete ids. For example, an id of 0
            // is sent as 1.
            body.put("tipoFrete", configuracao.getTipoFrete().getId().intValue() + 1);
            body.put("cepOrigem", Util.apenasNumeros(braspressCotacao.getCepOrigem()));
            body.put("cepDestino", Util.apenasNumeros(braspressCotacao.getCepDestino()));
            body.put("vlrMercadoria", braspressCotacao.getValorTotal());

            BigDecimal pesoTotal = BigDecimal.ZERO;
            // Each item counts as one volume. An empty item list sends zero volumes, zero weight
            // and an empty cubagem array.
            int volumes = braspressCotacao.getItens().size();
            List<JSONObject> cubagens = new ArrayList<>();

            for (CotacaoItem item : braspressCotacao.getItens()) {
                JSONObject jsonItem = new JSONObject();
                // Dimensions are divided by Util.CEM and kept to six decimal places with half-even
                // rounding before being sent.
                jsonItem.put("comprimento", item.getComprimento().divide(Util.CEM, 6, RoundingMode.HALF_EVEN));
                jsonItem.put("largura", item.getLargura().divide(Util.CEM, 6, RoundingMode.HALF_EVEN));
                jsonItem.put("altura", item.getAltura().divide(Util.CEM, 6, RoundingMode.HALF_EVEN));
                jsonItem.put("volumes", 1);

                // Item weights are summed with no scaling, unlike the dimensions. A null weight or
                // dimension fails here with an exception that the JSONException handler does not
                // catch.
                pesoTotal = pesoTotal.add(item.getPeso());
                cubagens.add(jsonItem);
            }

            body.put("cubagem", cubagens);
            body.put("peso", pesoTotal);
            body.put("volumes", volumes);

        } catch (JSONException ex) {
            LOGGER.info("BRASPRESS - Erro ao montar o conjunto de dados para a busca de frete para o destino {}", braspressCotacao.getCepDestino(), ex);
            return Collections.emptyList();
        }

        HttpEntity<String> entity = getEntity(configuracao, body);
        RestTemplate restTemplate = new RestTemplate();
        List<OpcaoEntrega>  opcoes = new ArrayList<>();

        try {
            ResponseEntity<BraspressRetorno> response = restTemplate.exchange(getUrl(configuracao.isHomologacao()),
                HttpMethod.POST, entity, BraspressRetorno.class);
            // RestTemplate's default error handling throws for 4xx/5xx replies, so those reach the
            // RestClientException handler. This else branch covers other statuses and an empty
            // body.
            if (response.getStatusCode() == HttpStatus.OK && response.getBody() != null) {
                BraspressRetorno braspressRetorno = response.getBody();
                OpcaoEntrega opcaoEntrega = new OpcaoEntrega();
                // The reply id is converted through its string form, so an id that is not numeric
                // throws NumberFormatException, which is not caught here.
                opcaoEntrega.setFormaEntregaRegiao(Long.parseLong(String.valueOf(braspressRetorno.getId())));
                opcaoEntrega.setTipoEntrega(TipoEntrega.BRASPRESS);
                // For air mode "A" the suffix is appended with no space, for example
                // "Braspress(Aéreo)" if the capitalized description is "Braspress".
                opcaoEntrega.setDescricao(Util.capitalizarString(TipoEntrega.BRASPRESS.getDescricao().toLowerCase()) + (configuracao.getModoTransporte().equals("A") ? "(Aéreo)" : ""));
                // Adds the configured extra days to the carrier's delivery time and the quote's
                // extra amount to its freight total. For example, 5 days plus 2 gives 7.
                opcaoEntrega.setPrazo(braspressRetorno.getPrazo() + configuracao.getPrazoAdicional());
                opcaoEntrega.setValor(braspressRetorno.getTotalFrete().add(braspressCotacao.getValorAdicional()));
                opcaoEntrega.setJsonOriginal(JSONUtil.getJSONObject(braspressRetorno).toString());

                return Collections.singletonList(opcaoEntrega);
            } else {
                LOGGER.info("BRASPRESS - Não foram encontrados fretes para o destino {}", braspressCotacao.getCepDestino());
            }
        } catch (RestClientException ex) {
            LOGGER.info("BRASPRESS - Não foi possível localizar fretes para o destino {}", braspressCotacao.getCepDestino(), ex);
        }

        // Empty list returned for every failed or empty reply, matching the JSON-build failure
        // path.
        return opcoes;
    }

    private HttpEntity<String> getEntity(BraspressConfiguracao configuracao, JSONObject body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        // setBasicAuth with one argument takes already-encoded credentials and sends them as
        // "Basic " followed by the value.
        headers.setBasicAuth(getAuthorization(configuracao));

        return new HttpEntity<>(body.toString(), headers);
    }

    private String getAuthorization(BraspressConfiguracao configuracao) {
        return Util.encodeBase64(configuracao.getUsuario().concat(":").concat(configuracao.getSenha()));
    }

    private String getUrl(boolean isHomologacao) {
        // The endpoint path is appended directly, so both configured base URLs must end with a
        // slash.
        return (isHomologacao ? urlHomologacao : url) + "cotacao/calcular/json";
    }
}
