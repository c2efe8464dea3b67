/*
 * Prices a TNT quote through a SOAP call. montarFrete merges the declared fields of the
 * configuration and the quote into one name-sorted map and writes each non-null value into the
 * calculaFrete request. It posts the request to the configured URL and reads the delivery time and
 * total freight from the reply. The store's extra days and extra value are added afterward, and an
 * error reply or a failure yields an empty list instead of an exception.
 */
package br.telnerio.api.b2c.delivery.tnt;

import br.telnerio.api.b2c.delivery.base.ConfirmacaoFrete;
import br.telnerio.api.b2c.delivery.base.Frete;
import br.telnerio.api.b2c.delivery.base.FreteCarrinho;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.b2c.OpcaoEntrega;
import br.telnerio.commons.domain.pojo.enuns.b2c.TipoEntrega;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Cotação de frete na TNT pelo serviço SOAP calculaFrete.
 */
@Service
public class TntService implements Frete<TntConfiguracao, TntCotacao, FreteCarrinho, ConfirmacaoFrete> {

    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    @Value("${frete.tnt.url}")
    private String url;

    /**
     * Uma opção com o prazo e o valor da TNT mais o prazo adicional e o preço das embalagens; uma
     * resposta com erros, ou uma falha de comunicação, não dá opção.
     */
    @Override
    public List<OpcaoEntrega> montarFrete(TntConfiguracao configuracao, TntCotacao cotacao) {
        // Os campos da configuração e da cotação vão com os seus nomes, em ordem alfabética; os
        // adicionais são da loja, não da TNT.
        Map<String, Object> campos = new TreeMap<>();
        // The configuration goes first, then the quote, so a name found in both keeps the quote's
        // value. Both objects must be non-null, because this loop runs before the try.
        for (Object objeto : new Object[]{configuracao, cotacao}) {
            for (Field field : objeto.getClass().getDeclaredFields()) {
                campos.put(field.getName(), BeanUtil.get(objeto, field.getName()));
            }
        }
        // Both values are read back from the objects after the reply, so removing them here only
        // keeps them out of the request.
        campos.remove("prazoAdicional");
        campos.remove("valorAdicional");
        // The default namespace declared on in0 places the unprefixed field elements in the model
        // namespace.
        StringBuilder xml = new StringBuilder("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:ser=\"http://service.calculoFrete.mercurio.com\"><soapenv:Body><ser:calculaFrete>"
                + "<ser:in0 xmlns=\"http://model.vendas.lms.mercurio.com\">");
        // org.json's XML.toString escapes each value and wraps it in an element named after the
        // field; for example, tpServico ANC becomes a tpServico element holding ANC.
        campos.forEach((campo, valor) -> xml.append(valor != null ? XML.toString(valor, campo) : ""));
        xml.append("</ser:in0></ser:calculaFrete></soapenv:Body></soapenv:Envelope>");

        // The request uses SOAP 1.1 style: text/xml in UTF-8, with a SOAPAction header that is
        // sent empty.
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(new MediaType(MediaType.TEXT_XML, StandardCharsets.UTF_8));
        headers.set("SOAPAction", "");
        try {
            // HTTP and connection errors from RestTemplate are RuntimeExceptions and end in the
            // catch below, as does a null body at getBytes.
            String resposta = new RestTemplate().postForObject(url, new HttpEntity<>(xml.toString(), headers), String.class);
            DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
            // The lookups use the "*" namespace and match elements by local name, whatever prefix
            // the reply uses; that only works with namespace awareness on.
            fabrica.setNamespaceAware(true);
            Document documento = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(resposta.getBytes(StandardCharsets.UTF_8)));
            NodeList erros = documento.getElementsByTagNameNS("*", "errorList");
            // Only the first errorList counts, and blank text in it means there is no error.
            if (erros.getLength() > 0 && !erros.item(0).getTextContent().isBlank()) {
                LOGGER.info("TNT - Erro na cotação de frete para o destino {}: {}", cotacao.getCepDestino(), erros.item(0).getTextContent().trim());
                return Collections.emptyList();
            }
            OpcaoEntrega opcaoEntrega = new OpcaoEntrega();
            opcaoEntrega.setTipoEntrega(TipoEntrega.TNT);
            // "(Aéreo)" is appended right after the description, with no space.
            opcaoEntrega.setDescricao(TipoEntrega.TNT.getDescricao() + ("ANC".equals(configuracao.getTpServico()) ? "(Aéreo)" : ""));
            // Example: prazoEntrega 5 plus prazoAdicional 2 gives 7. A missing or non-numeric
            // value throws and ends in the catch.
            opcaoEntrega.setPrazo(Integer.parseInt(getTexto(documento, "prazoEntrega")) + configuracao.getPrazoAdicional());
            // Example: vlTotalFrete 35.90 plus valorAdicional 4.10 gives 40.00.
            opcaoEntrega.setValor(new BigDecimal(getTexto(documento, "vlTotalFrete")).add(cotacao.getValorAdicional()));
            opcaoEntrega.setJsonOriginal(XML.toJSONObject(resposta).toString());
            // A successful reply gives exactly one option.
            return Collections.singletonList(opcaoEntrega);
        } catch (RuntimeException | ParserConfigurationException | SAXException | IOException ex) {
            LOGGER.info("TNT - Não foi possível localizar fretes para o destino {}", cotacao.getCepDestino(), ex);
            return Collections.emptyList();
        }
    }

    /**
     * Returns the trimmed text of the first element with that local name in any namespace. When
     * there is none, item(0) is null and the resulting NullPointerException reaches the caller's
     * catch.
     */
    private static String getTexto(Document documento, String campo) {
        return documento.getElementsByTagNameNS("*", campo).item(0).getTextContent().trim();
    }
}
