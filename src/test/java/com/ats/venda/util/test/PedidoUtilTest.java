/*
 * JUnit 3 tests for the PedidoUtil.isDAV overloads: an order with a DAV number counts as DAV, and
 * one with a null number does not. setUp builds fresh fixtures before each test method.
 */
package com.ats.venda.util.test;

import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.util.PedidoUtil;

import junit.framework.TestCase;

public class PedidoUtilTest extends TestCase {
	private Pedido pedidoDAV;
	private Pedido pedidoNaoDAV;
	private DoctoPedidoDevolucao doctoPedidoDevolucao;


	public PedidoUtilTest() {
		super();
	}

	protected void setUp() throws Exception {
		super.setUp();

		this.pedidoDAV = new Pedido();
		this.pedidoDAV.setNumeroDAV("123456");

		this.pedidoNaoDAV = new Pedido();
		this.pedidoNaoDAV.setNumeroDAV(null);

		this.doctoPedidoDevolucao = new DoctoPedidoDevolucao();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testIsDavPedido() {
		assertTrue(PedidoUtil.isDAV(this.pedidoDAV));
		assertFalse(PedidoUtil.isDAV(this.pedidoNaoDAV));
	}

	public void testIsDavDoctoPedidoDevolucao() {
		// The casts make the compiler pick the DoctoPedidoDevolucao overload of isDAV for the same
		// two orders.
		assertTrue(PedidoUtil.isDAV((DoctoPedidoDevolucao)this.pedidoDAV));
		assertFalse(PedidoUtil.isDAV((DoctoPedidoDevolucao)this.pedidoNaoDAV));

		// A default DoctoPedidoDevolucao, with nothing set, is expected not to count as DAV.
		assertFalse(PedidoUtil.isDAV(this.doctoPedidoDevolucao));
	}

}
