/*
 * Exposes purchase-order tax calculation under /public-api/v1/pedido-compra. It reuses the generic
 * logic of CalculoImpostoApiController, giving it the PedidoCompraRN singleton and
 * PedidoCompra::new as the way to create a new order.
 */
package br.telnerio.api.publicapi.mobile.pedidoCompra;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.compra.PedidoCompra;
import br.telnerio.commons.domain.pojo.compra.PedidoCompraItem;
import br.telnerio.commons.domain.wrapper.ImpostoCalculadoWrapper;
import br.telnerio.commons.domain.wrapper.ImpostoWrapper;
import br.telnerio.commons.modulo.compra.regranegocio.PedidoCompraRN;
import br.telnerio.core.aop.DBAutoCommit;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/public-api/v1/pedido-compra")
public class PedidoCompraApiController extends CalculoImpostoApiController<PedidoCompra, PedidoCompraItem, PedidoCompraRN> {

	public PedidoCompraApiController() {
		super(PedidoCompraRN.getInstance(), PedidoCompra::new);
	}

	@Override
	@PostMapping("/calcular-impostos")
	@DBAutoCommit
	public ImpostoCalculadoWrapper<PedidoCompraItem> calcularImpostos(@RequestBody ImpostoWrapper<PedidoCompraItem> impostoWrapper,
			@RequestParam boolean mapearAcoes, @RequestParam int origem) throws UnicoMensagemUsuarioException {
		return super.calcularImpostos(impostoWrapper, mapearAcoes, origem);
	}
}
