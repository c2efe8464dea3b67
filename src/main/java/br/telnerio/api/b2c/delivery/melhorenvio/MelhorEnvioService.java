/*
 * Quotes freight with an external shipping REST API and registers a chosen shipment in that
 * provider's cart. montarFrete builds a JSON body from the quotation's postal codes and items,
 * posts it to shipment/calculate and turns each result without an error into an OpcaoEntrega.
 * confirmarFrete builds the sender, recipient, products, options, tag and volume data, posts it to
 * cart and wraps the returned protocol together with the raw response. Every request goes through
 * getEntity for its headers and getUrl for its base address, which is picked per call from the
 * configuration's homologation flag. buscarTransportadoras lists the available services, and
 * buscarAgenciaJadLog supplies the agency id that confirmarFrete needs for company id 2.
 */
package br.telnerio.api.b2c.delivery.melhorenvio;

import br.telnerio.api.b2c.delivery.base.CotacaoItem;
import br.telnerio.api.b2c.delivery.base.Frete;
import br.telnerio.api.b2c.delivery.melhorenvio.wrappers.Agency;
import br.telnerio.api.b2c.delivery.melhorenvio.wrappers.Package;
import br.telnerio.api.b2c.delivery.melhorenvio.wrappers.Services;
import br.telnerio.api.b2c.delivery.melhorenvio.wrappers.Shipment;
import br.telnerio.api.b2c.delivery.melhorenvio.wrappers.ShipmentCart;
import br.telnerio.api.b2c.delivery.melhorenvio.wrappers.ShipmentCartReturn;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.CPFCNPJ;
import br.telnerio.commons.core.util.JSONUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.b2c.OpcaoEntrega;
import br.telnerio.commons.domain.pojo.enuns.b2c.TipoEntrega;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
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
public class MelhorEnvioService implements Frete<MelhorEnvioConfiguracao, MelhorEnvioCotacao, ShipmentCart, ShipmentCartReturn> {

    /**
     * Instance logger built from getClass(), so a subclass would log under its own class name. The
     * only other state is the two injected base URLs, and each request creates its own
     * RestTemplate.
     */
    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    /**
     * getUrl joins this value directly to fragments such as "shipment/calculate" with no
     * separator, so the property must end with a slash for the path to come out right.
     */
    @Value("${frete.melhor-envio.url}")
    private String url;

    /**
     * Replaces url whenever the configuration's homologation flag is true.
     */
    @Value("${frete.melhor-envio.url-homologacao}")
    private String urlHomologacao;

    /**
     * Never throws for JSON or HTTP failures. A JSONException while building the body returns an
     * empty list before any call is made. A RestClientException or IllegalArgumentException during
     * the call is logged, and the method returns whatever options were already collected.
     */
    @Override
    public List<OpcaoEntrega> montarFrete(final MelhorEnvioConfiguracao configuracao, final MelhorEnvioCotacao cotacao) {
        // Preparando o conjunto de dados para o envio...
        final JSONObject body = new JSONObject();
        try {
            //Construindo as informações de origem e destino
            final JSONObject from = new JSONObject();
            // The quote sends only the origin and destination postal codes, not full addresses.
            from.put("postal_code", cotacao.getCepOrigem());
            final JSONObject to = new JSONObject();
            to.put("postal_code", cotacao.getCepDestino());
            body.put("from", from);
            body.put("to", to);

            //Processando os itens (volumes) a serem enviados
            final List<JSONObject> products = new ArrayList<>();
            // Each item becomes one product, with its code as the id. Dimensions, weight and
            // quantity pass through unchanged, with no unit conversion here.
            for (final CotacaoItem item : cotacao.getItens()) {
                final JSONObject product = new JSONObject();
                product.put("id", item.getCodigo());
                product.put("width", item.getLargura());
                product.put("height", item.getAltura());
                product.put("length", item.getComprimento());
                product.put("weight", item.getPeso());
                product.put("quantity", item.getQuantidade());
                // The item price is declared as insured value only when the configuration asks for
                // it. The same flag controls insurance in confirmarFrete.
                if (configuracao.isInformarValorSegurado()) {
                    product.put("insurance_value", item.getPreco());
                }
                products.add(product);
            }
            body.put("products", products);

            //Processa as transportadoras especificas...
            if (configuracao.getIdsServices().length > 0) {
                final String result = Arrays.stream(configuracao.getIdsServices())
                        .mapToObj(String::valueOf)
                        .collect(Collectors.joining(","));
                body.put("services", result);
            }
        } catch (final JSONException ex) {
            LOGGER.info("Melhor envio - Erro ao montar o conjunto de dados para a busca de frete para o destino {}", cotacao.getCepDestino(), ex);
            return Collections.emptyList();
        }

        // The body is never null here, so the entity carries the JSON text.
        HttpEntity<String> entity = this.getEntity(configuracao, body);
        final RestTemplate restTemplate = new RestTemplate();
        final List<OpcaoEntrega> opcoes = new ArrayList<>();
        try {
            // The code expects a single Shipment object when exactly one service id was requested,
            // and a JSON array when there are zero ids or more than one. The type reference has to
            // match that shape for the response to be read.
            ParameterizedTypeReference<?> parameterizedTypeReference = new ParameterizedTypeReference<Shipment>() {};
            if (configuracao.getIdsServices().length > 1 || configuracao.getIdsServices().length == 0) {
                parameterizedTypeReference = new ParameterizedTypeReference<List<Shipment>>() {};
            }
            final ResponseEntity<?> response = restTemplate.exchange(this.getUrl(configuracao.isHomologation(), "shipment/calculate"), HttpMethod.POST, entity, parameterizedTypeReference);
            if ((response.getStatusCode() == HttpStatus.OK) && (response.getBody() != null)) {
                List<Shipment> shipmentList = new ArrayList<>();
                // The runtime type shows which reference was used. The unchecked cast to List
                // relies on the choice made above.
                if (response.getBody() instanceof Shipment) {
                    shipmentList.add((Shipment) response.getBody());
                } else {
                    shipmentList = (List<Shipment>)response.getBody();
                }
                // Only entries whose error field is null or empty become options. Entries that
                // report an error are skipped without logging.
                shipmentList.stream()
                        .filter(shipment -> Util.stringNullOrEmpty(shipment.getError()))
                        .forEach(shipment -> {
                            final OpcaoEntrega opcaoEntrega = new OpcaoEntrega();
                            // The service id is converted to Long through its string form. A
                            // non-numeric id throws NumberFormatException, which is an
                            // IllegalArgumentException, so the catch below handles it and keeps
                            // the options added before it.
                            opcaoEntrega.setFormaEntregaRegiao(Long.parseLong(String.valueOf(shipment.getId())));
                            opcaoEntrega.setTipoEntrega(TipoEntrega.MELHOR_ENVIO);
                            // The description is "company/service", so company "A" with service
                            // "B" gives "A/B".
                            opcaoEntrega.setDescricao(shipment.getCompany().getName().concat("/").concat(shipment.getName()));
                            opcaoEntrega.setImagem(shipment.getCompany().getPicture());
                            // The deadline uses the maximum of the custom delivery range, so the
                            // customer is given the longest estimate.
                            opcaoEntrega.setPrazo(shipment.getCustom_delivery_range().getMax()); //Estamos do lado seguro...
                            opcaoEntrega.setValor(shipment.getCustom_price());
                            // The whole shipment is kept as JSON next to the mapped fields.
                            opcaoEntrega.setJsonOriginal(JSONUtil.getJSONObject(shipment).toString());
                            opcoes.add(opcaoEntrega);
                        });
            } else {
                // A status other than 200, or an empty body, leaves the list empty and only logs
                // at info level.
                LOGGER.info("Melhor envio - Não foram encontrados fretes para o destino {}", cotacao.getCepDestino());
            }
        } catch (RestClientException | IllegalArgumentException ex) {
            LOGGER.info("Melhor envio - Não foi possível localizar fretes para o destino {}", cotacao.getCepDestino(), ex);
        }
        return opcoes;
    }

    /**
     * Every failure becomes an UnicoMensagemUsuarioException with its own code. A JSONException,
     * including a response that has no "protocol", gives WWW647. Transport errors give WWW645 or
     * WWW646, and a reply that is not 201 gives WWW651 or WWW652. For company id 2, failures of
     * the agency lookup pass through with that lookup's codes. Success needs HTTP 201 and a body
     * that holds a "protocol" string.
     */
    @Override
    public ShipmentCartReturn confirmarFrete(final MelhorEnvioConfiguracao configuracao, final ShipmentCart shipmentCart) throws UnicoMensagemUsuarioException {
        // Preparando o conjunto de dados para o envio...
        final JSONObject body = new JSONObject();
        try {
            //Informações sobre o frete
            body.put("service", shipmentCart.getService());

            //Informações do remetente
            final JSONObject from = new JSONObject();
            from.put("name", shipmentCart.getEmpresa());
            // The sender phone is reduced to digits. The recipient phone below is sent exactly as
            // given.
            from.put("phone", Util.apenasNumeros(shipmentCart.getTelefoneEmpresa()));
            from.put("email", shipmentCart.getEmailEmpresa());
            // The mask is removed before the CPF check. A CPF is sent as "document". Any other
            // value is treated as a company document and sent with the state registration.
            final String cpfCnpjFrom = CPFCNPJ.limpaMascaraCpfCnpjAlfaNumerico(shipmentCart.getCnpjEmpresa());
            if (CPFCNPJ.isCPF(cpfCnpjFrom)) {
                from.put("document", cpfCnpjFrom);
            } else {
                from.put("company_document", cpfCnpjFrom);
                from.put("state_register", shipmentCart.getInscricaoEstadualEmpresa());
            }
            from.put("address", shipmentCart.getEnderecoEmpresa());
            from.put("complement", shipmentCart.getComplementoEndereceoEmpresa());
            from.put("number", shipmentCart.getNumeroEnderecoEmpresa());
            from.put("district", shipmentCart.getBairroEmpresa());
            from.put("city", shipmentCart.getCidadeEmpresa());
            from.put("state_abbr", shipmentCart.getEstadoEmpresa());
            // The country is fixed to BR for both sender and recipient.
            from.put("country_id", "BR");
            from.put("postal_code", shipmentCart.getCepEmpresa());
            body.put("from", from);

            //Informações de destino
            final JSONObject to = new JSONObject();
            to.put("name", shipmentCart.getCliente());
            to.put("phone", shipmentCart.getTelefoneCliente());
            to.put("email", shipmentCart.getEmailCliente());
            // The recipient follows the same CPF-or-company rule as the sender.
            final String cpfCnpj = CPFCNPJ.limpaMascaraCpfCnpjAlfaNumerico(shipmentCart.getCfpCnpjCliente());
            if (CPFCNPJ.isCPF(cpfCnpj)) {
                to.put("document", cpfCnpj);
            } else {
                to.put("company_document", cpfCnpj);
                to.put("state_register", shipmentCart.getInscricaoEstadualCliente());
            }
            to.put("address", shipmentCart.getEnderecoCliente());
            to.put("complement", shipmentCart.getComplementoEnderecoCliente());
            to.put("number", shipmentCart.getNumeroEnderecoCliente());
            to.put("district", shipmentCart.getBairroCliente());
            to.put("city", shipmentCart.getCidadeCliente());
            to.put("state_abbr", shipmentCart.getEstadoCliente());
            to.put("country_id", "BR");
            to.put("postal_code", shipmentCart.getCepCliente());
            body.put("to", to);

            //Processando os itens (volumes) a serem enviados
            final List<JSONObject> products = new ArrayList<>();
            for (final CotacaoItem item : shipmentCart.getItems()) {
                final JSONObject product = new JSONObject();
                // The item code is used as the product name, cut to at most 255 characters. A
                // 300-character code sends only characters 0 to 254.
                if (item.getCodigo().length() > 255) {
                    product.put("name", item.getCodigo().substring(0, 255));
                } else {
                    product.put("name", item.getCodigo());
                }
                product.put("quantity", item.getQuantidade());
                // The unit price is sent per product, separate from any insured value set in
                // options.
                product.put("unitary_value", item.getPreco());
                products.add(product);
            }
            body.put("products", products);

            //Processando possíveis opções do envio
            final JSONObject options = new JSONObject();
            // The insured value goes into options only when the configuration enables it.
            if (configuracao.isInformarValorSegurado()) {
                options.put("insurance_value", shipmentCart.getValorAssegurado());
            }
            final JSONObject invoice = new JSONObject();
            invoice.put("key", shipmentCart.getChaveNfe());
            invoice.put("number", shipmentCart.getNumeroNfe());
            // Invoice key and number are always nested under options, whatever the company.
            options.put("invoice", invoice);
            options.put("platform", "Uniplus Shop");
            body.put("options", options);

            //Tags
            final JSONObject tag = new JSONObject();
            tag.put("tag", shipmentCart.getTag());
            tag.put("url", shipmentCart.getUrl());
            // The single tag is sent inside a one-element list.
            body.put("tags", Collections.singletonList(tag));

            //Volumes informados pelo usuário
            if (shipmentCart.getShipment().getCompany().getId() == 1) {
                for (final Package pack : shipmentCart.getShipment().getPackages()) { //Apenas primeiro
                    final JSONObject volume = new JSONObject();
                    volume.put("height", pack.getDimensions().getHeight());
                    volume.put("width", pack.getDimensions().getWidth());
                    volume.put("length", pack.getDimensions().getLength());
                    volume.put("weight", pack.getWeight());
                    // Here "volumes" is one object, while the path below sends an array.
                    body.put("volumes", volume);
                    final HttpEntity<String> entity = this.getEntity(configuracao, body);
                    final RestTemplate restTemplate = new RestTemplate();
                    try {
                        final ResponseEntity<String> response = restTemplate.exchange(this.getUrl(configuracao.isHomologation(), "cart"), HttpMethod.POST, entity, String.class);
                        if ((response.getStatusCode() == HttpStatus.CREATED) && (response.getBody() != null)) {
                            JSONObject jsonObject = new JSONObject(response.getBody());
                            // The protocol comes from the 201 body, and the raw body is returned
                            // with it. If "protocol" is missing, getString throws JSONException,
                            // which the outer catch turns into WWW647.
                            return new ShipmentCartReturn(jsonObject.getString("protocol"), response.getBody());
                        } else {
                            throw new UnicoMensagemUsuarioException("WWW651", "Não foi possível enviar os dados de frete. (Retorno:" + response.getStatusCode() + ")");
                        }
                    } catch (RestClientException | IllegalArgumentException ex) {
                        throw new UnicoMensagemUsuarioException("WWW645", "Não foi possível enviar os dados de frete.", ex);
                    }
                }
                // Reached only when the shipment has no packages. No request is sent and the
                // caller receives null.
                return null;
            } else if (shipmentCart.getShipment().getCompany().getId() == 2) { //Tratando JadLog
                // The agency is looked up by the sender's state and city. Its exceptions are not
                // JSONExceptions, so they pass through unchanged.
                final Long agencia = this.buscarAgenciaJadLog(configuracao, shipmentCart.getEstadoEmpresa(), shipmentCart.getCidadeEmpresa());
                body.put("agency", agencia);
            }
            //Volumes informados pelo usuário
            final List<JSONObject> volumes = new ArrayList<>();
            for (final Package pack : shipmentCart.getShipment().getPackages()) {
                final JSONObject packObj = new JSONObject();
                packObj.put("height", pack.getDimensions().getHeight());
                packObj.put("width", pack.getDimensions().getWidth());
                packObj.put("length", pack.getDimensions().getLength());
                packObj.put("weight", pack.getWeight());
                volumes.add(packObj);
            }
            body.put("volumes", volumes);

            // Same cart call as the company 1 branch, but with different error codes, WWW652 and
            // WWW646.
            final HttpEntity<String> entity = this.getEntity(configuracao, body);
            final RestTemplate restTemplate = new RestTemplate();
            try {
                final ResponseEntity<String> response = restTemplate.exchange(this.getUrl(configuracao.isHomologation(), "cart"), HttpMethod.POST, entity, String.class);
                if ((response.getStatusCode() == HttpStatus.CREATED) && (response.getBody() != null)) {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    return new ShipmentCartReturn(jsonObject.getString("protocol"), response.getBody());
                } else {
                    throw new UnicoMensagemUsuarioException("WWW652", "Não foi possível enviar os dados de frete. (Retorno:" + response.getStatusCode() + ")");
                }
            } catch (RestClientException | IllegalArgumentException ex) {
                throw new UnicoMensagemUsuarioException("WWW646", "Não foi possível enviar os dados de frete.", ex);
            }
        } catch (JSONException ex) {
            throw new UnicoMensagemUsuarioException("WWW647", "Não foi possível prosseguir com a montagem dos dados para o envio.", ex);
        }
    }


    /**
     * Builds the headers for every request: JSON content type and accept type, the bearer token,
     * and a User-Agent that contains the account email. A null body gives a headers-only entity
     * for the GET calls.
     */
    private HttpEntity<String> getEntity(final MelhorEnvioConfiguracao configuration, final JSONObject body) {
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        // The token comes from the configuration on each call, so different configurations can use
        // different accounts through the same bean.
        headers.setBearerAuth(configuration.getToken());
        headers.set("User-Agent", "Aplicação (" + configuration.getEmail() + ")");
        if (body != null) {
            return new HttpEntity<>(body.toString(), headers);
        }
        return  new HttpEntity<>(headers);
    }

    /**
     * Returns the id of the first agency that passes Agency::isValid, in response order. No valid
     * agency gives WWW648, a status other than 200 or an empty body gives WWW649, and a transport
     * error gives WWW650.
     */
    private Long buscarAgenciaJadLog(final MelhorEnvioConfiguracao configuration, final String estado, final String cidade) throws UnicoMensagemUsuarioException {
        try {
            final HttpEntity<String> entity = this.getEntity(configuration, null);
            final RestTemplate restTemplate = new RestTemplate();
            // Estado e cidade vão como variáveis do template para serem codificados na query
            final ResponseEntity<List<Agency>> response = restTemplate.exchange(
                    this.getUrl(configuration.isHomologation(),"shipment/agencies?company=2&country=BR&state={estado}&city={cidade}"),
                    HttpMethod.GET,
                    entity,
                    new ParameterizedTypeReference<List<Agency>>() {},
                    estado,
                    cidade
            );
            // The orElseThrow supplier produces a checked exception, which this method declares.
            if ((response.getStatusCode() == HttpStatus.OK) && (response.getBody() != null)) {
                final Agency agencia = response.getBody().stream()
                        .filter(Agency::isValid)
                        .findFirst()
                        .orElseThrow(() -> new UnicoMensagemUsuarioException("WWW648", "Não foi possível localizar agência Jadlog para a cidade '" + cidade + "'."));
                return agencia.getId();
            } else {
                throw new UnicoMensagemUsuarioException("WWW649", "Não foi possível localizar agência Jadlog para a cidade '" + cidade + "'.");
            }
        } catch (RestClientException | IllegalArgumentException ex) {
            throw new UnicoMensagemUsuarioException("WWW650", "Não foi possível determinar a agência JadLog para a cidade '" + cidade + "'.", ex);
        }
    }

    /**
     * Plain concatenation: with a base of "B/" and the fragment "cart", the result is "B/cart".
     * The query placeholders in the agency fragment are filled later by RestTemplate.
     */
    private String getUrl(final boolean homologation, final String fragmento) {
        return ((!homologation) ? url : urlHomologacao) + fragmento;
    }

    /**
     * Unlike the other calls, exceptions from exchange are not caught here, so a
     * RestClientException reaches the caller.
     */
    public List<Services> buscarTransportadoras(final MelhorEnvioConfiguracao configuration) {
        final HttpEntity<String> entity = this.getEntity(configuration, null);
        final RestTemplate restTemplate = new RestTemplate();
        final ResponseEntity<List<Services>> response =
                restTemplate.exchange(
                        this.getUrl(configuration.isHomologation(),"shipment/services"),
                        HttpMethod.GET,
                        entity,
                        new ParameterizedTypeReference<List<Services>>() {}
                );
        // A status other than 200, or an empty body, gives an empty list instead of null.
        if ((response.getStatusCode() == HttpStatus.OK) && (response.getBody() != null)) {
            return response.getBody();
        }
        return Collections.emptyList();
    }
}
