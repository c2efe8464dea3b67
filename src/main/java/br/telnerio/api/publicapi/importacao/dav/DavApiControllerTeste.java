/*
 * Builds sample DAV orders and posts them as JSON to the local public API from two threads at
 * once. main starts two threads. Each thread builds an order through a getPedido method, wraps it
 * in Objeto and serializes it with JSONUtil. It then hands the JSON to enviarPedido. Each order
 * has fixed header fields and two items from gerarItem, whose totals are summed into the order
 * value. enviarPedido creates its own HTTPS client for every call, sends the POST, passes the
 * status and body to log, and turns any Throwable into a log call instead of propagating it.
 */
package br.telnerio.api.publicapi.importacao.dav;

import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.JSONUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import unico.importacao.DavApi;
import unico.importacao.DavItemApi;
import unico.importacao.TabelaDavItem;

public class DavApiControllerTeste {

	private static final Logger log = LogManager.getLogger(DavApiControllerTeste.class);

	public static void main(String[] args) {
		DavApiControllerTeste teste = new DavApiControllerTeste();

		// Both orders are sent concurrently, so the two requests can reach the server in either
		// order.
		Thread t1 = new Thread(() -> {
			String pedido1 = JSONUtil.getJSONObject(teste.getPedido1()).toString();
			teste.enviarPedido(pedido1);
		});

		Thread t2 = new Thread(() -> {
			String pedido2 = JSONUtil.getJSONObject(teste.getPedido2()).toString();
			teste.enviarPedido(pedido2);
		});

		// main returns right after starting the threads; the JVM keeps running until both finish
		// because they are non-daemon threads.
		t1.start();
		t2.start();
	}

	private void enviarPedido(String pedido) {
		String token = "";
		HttpPost httpPost = new HttpPost("https://localhost:8443/public-api/v1/davs");
		httpPost.setHeader("Authorization", "Bearer " + token);
		httpPost.setHeader("Content-Type", "application/json");

		// Encodes the JSON body as UTF-8; the explicit Content-Type header set above declares it
		// as JSON.
		HttpEntity httpEntity = new StringEntity(pedido, "UTF-8");
		httpPost.setEntity(httpEntity);

		// Client and response are both closed by try-with-resources, so each call opens and
		// releases its own connections. If criarClienteHttps returned null, execute throws
		// NullPointerException, which the catch below reduces to a log call.
		try (final CloseableHttpClient httpClient = criarClienteHttps()) {
			try (CloseableHttpResponse response = httpClient.execute(httpPost)) {

				log("Status: " + response.getStatusLine().getStatusCode());

				HttpEntity entity = response.getEntity();
				// A response may carry no entity, hence the null check before reading the body.
				if (entity != null) {
					String result = EntityUtils.toString(entity, "UTF-8");
					log(result);
				}
				log("/***********************************************************************/");
			}
		} catch (Throwable e) {
			log(e.getMessage());
		}
	}

	/**
	 * Serializes the three sample orders in the order pedido1, pedido2, pedido3.
	 */
	private List<String> buscarPedidos() {
		List<String> listaPedidos = new ArrayList<>();
		listaPedidos.add(JSONUtil.getJSONObject(getPedido1()).toString());
		listaPedidos.add(JSONUtil.getJSONObject(getPedido2()).toString());
		listaPedidos.add(JSONUtil.getJSONObject(getPedido3()).toString());
		return listaPedidos;
	}

	/**
	 * Order 10289: 1 × 83.99 + 1 × 47.99 gives a valor of 131.98.
	 */
	private Objeto getPedido1() {
		DavApi dav = new DavApi();
		dav.setCliente("667");
		dav.setCodigoECommerce("10289");
		dav.setCodigoTipoFrete("2");
		dav.setData(DataHoraFactory.getData());
		dav.setDesconto(BigDecimal.ZERO);
		dav.setFilial("3");
		dav.setTipoDocumento(6);
		dav.setValorFrete(BigDecimal.ZERO);
		dav.setVendedor("432");
		List<DavItemApi> listaItens = new ArrayList<>();
		listaItens.add(gerarItem("1358", "1", "83.99"));
		listaItens.add(gerarItem("1023", "1", "47.99"));
		dav.setItens(listaItens);
		// The order value is the sum of the item totals, with ZERO as identity, so an empty item
		// list gives 0. Discount and freight are zero and are not applied here.
		dav.setValor(listaItens.stream()
			.map(TabelaDavItem::getTotal)
			.reduce(BigDecimal.ZERO, BigDecimal::add));
		return new Objeto(dav);
	}

	/**
	 * Order 10290 differs from 10289 only in quantity 2 of product 1358: 167.98 + 47.99 = 215.97.
	 */
	private Objeto getPedido2() {
		DavApi dav = new DavApi();
		dav.setCliente("667");
		dav.setCodigoECommerce("10290");
		dav.setCodigoTipoFrete("2");
		dav.setData(DataHoraFactory.getData());
		dav.setDesconto(BigDecimal.ZERO);
		dav.setFilial("3");
		dav.setTipoDocumento(6);
		dav.setValorFrete(BigDecimal.ZERO);
		dav.setVendedor("432");
		List<DavItemApi> listaItens = new ArrayList<>();
		listaItens.add(gerarItem("1358", "2", "83.99"));
		listaItens.add(gerarItem("1023", "1", "47.99"));
		dav.setItens(listaItens);
		dav.setValor(listaItens.stream()
			.map(TabelaDavItem::getTotal)
			.reduce(BigDecimal.ZERO, BigDecimal::add));
		return new Objeto(dav);
	}

	/**
	 * Order 10291: 83.99 + 3 × 47.99 = 83.99 + 143.97 = 227.96.
	 */
	private Objeto getPedido3() {
		DavApi dav = new DavApi();
		dav.setCliente("667");
		dav.setCodigoECommerce("10291");
		dav.setCodigoTipoFrete("2");
		dav.setData(DataHoraFactory.getData());
		dav.setDesconto(BigDecimal.ZERO);
		dav.setFilial("3");
		dav.setTipoDocumento(6);
		dav.setValorFrete(BigDecimal.ZERO);
		dav.setVendedor("432");
		List<DavItemApi> listaItens = new ArrayList<>();
		listaItens.add(gerarItem("1358", "1", "83.99"));
		listaItens.add(gerarItem("1023", "3", "47.99"));
		dav.setItens(listaItens);
		dav.setValor(listaItens.stream()
			.map(TabelaDavItem::getTotal)
			.reduce(BigDecimal.ZERO, BigDecimal::add));
		return new Objeto(dav);
	}

	/**
	 * Quantity and price are parsed with new BigDecimal, so malformed text throws
	 * NumberFormatException. The total is unit price times quantity and keeps the exact scale:
	 * "83.99" × "2" gives 167.98.
	 */
	private DavItemApi gerarItem(String produto, String quantidade, String preco) {
		DavItemApi item = new DavItemApi();
		item.setProduto(produto);
		item.setQuantidade(new BigDecimal(quantidade));
		item.setTipoDesconto("1");
		item.setPrecoUnitario(new BigDecimal(preco));
		item.setTotal(item.getPrecoUnitario().multiply(item.getQuantidade()));
		return item;
	}

	/**
	 * Returns null when building the client throws, leaving the caller to fail on execute.
	 */
	private CloseableHttpClient criarClienteHttps() {
		CloseableHttpClient httpClient = null;
		try {
			SSLContext sslContext = SSLContexts.custom()
				.loadTrustMaterial(null, (certificate, authType) -> true)
				.build();
			SSLConnectionSocketFactory socketFactory = new SSLConnectionSocketFactory(sslContext, NoopHostnameVerifier.INSTANCE);
			httpClient = HttpClients.custom().setSSLSocketFactory(socketFactory).build();

		} catch (Throwable e) {
			log(e.getMessage());
		}
		return httpClient;
	}

	private static void log(String mensagem) {}
}
