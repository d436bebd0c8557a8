/*
 * Tests helpers of ConsultaFaturamentoFacadeImpl with a jMock PedidoBO. preencheDav and
 * preenchePedido copy the DAV or pedido found for a cupom into a ConsultaFaturamentoAuxiliar, and
 * the nested OrdenaDados comparator orders result rows. Each test sets only the expectations it
 * needs, so an unexpected PedidoBO call makes jMock fail the test.
 */
package com.ats.venda.model.facade.test;

import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.impl.ConsultaFaturamentoFacadeImpl;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ConsultaFaturamentoFacadeTest extends TestCase {
	private ConsultaFaturamentoFacadeImpl<Persistent, ConsultaVendasClienteFilter> facade;
	private PedidoBO<Pedido> pedidoBO;
	private Mockery mockery;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		facade = new ConsultaFaturamentoFacadeImpl<Persistent, ConsultaVendasClienteFilter>();
		pedidoBO = mockery.mock(PedidoBO.class);
		facade.setPedidoBO(pedidoBO);
	}

	/*
	 * Testa dois cenários: 1. Cupom cujo número não referencia um DAV; 2. Cupom que referencia um DAV.
	 */
	public void testPreencheDav() {
		// No expectations are registered yet, so this first call passes only if preencheDav does
		// not call pedidoBO for "55000013"; all four fields of aux must stay null.
		ConsultaFaturamentoAuxiliar aux = new ConsultaFaturamentoAuxiliar();
		ConsultaFaturamentoPedidoAuxiliar pojo = new ConsultaFaturamentoPedidoAuxiliar();

		pojo.setCupom(new ConsultaFaturamentoPedidoAuxiliar.DadoCupom());
		pojo.getCupom().setNumeroDAV("55000013");
		pojo.setPertenceAoTipoPedido(0);

		facade.preencheDav(aux, pojo);

		assertEquals(null, aux.getIdDav());
		assertEquals(null, aux.getNumeroDAV());
		assertEquals(null, aux.getIdPedido());
		assertEquals(null, aux.getCodigoPedido());

		// aux is reused: the second call must fill the DAV fields left null by the first.
		pojo.getCupom().setNumeroDAV("00000025");
		Pedido dav = new Pedido();
		dav.setNumeroDAV("25");
		dav.setId(123L);
		mockery.checking(new Expectations() {
			{
				// any() matchers leave the exact arguments derived from "00000025" unchecked; only
				// the returned dav matters.
				allowing(pedidoBO).buscaDAV(with(any(Integer.class)), with(any(String.class)));
				will(returnValue(dav));
			}
		});

		facade.preencheDav(aux, pojo);

		assertEquals(new Long(123L), aux.getIdDav());
		assertEquals("25", aux.getNumeroDAV());
		assertEquals(null, aux.getIdPedido());
		assertEquals(null, aux.getCodigoPedido());
	}

	/*
	 * Testa o preenchimento do pedido referenciado pelo cupom.
	 */
	public void testPreenchePedido() {
		ConsultaFaturamentoAuxiliar aux = new ConsultaFaturamentoAuxiliar();
		ConsultaFaturamentoPedidoAuxiliar pojo = new ConsultaFaturamentoPedidoAuxiliar();

		pojo.setCupom(new ConsultaFaturamentoPedidoAuxiliar.DadoCupom());
		pojo.getCupom().setNumeroDAV("55000013");
		pojo.setPertenceAoTipoPedido(0);

		Pedido pedido = new Pedido();
		pedido.setCodigoPedido(13);
		pedido.setId(123L);
		mockery.checking(new Expectations() {
			{
				// Any code string returns the prepared pedido, so the test checks only how its
				// fields are copied.
				allowing(pedidoBO).buscaPedidoPeloCodigo(with(any(String.class)));
				will(returnValue(pedido));
			}
		});

		facade.preenchePedido(aux, pojo);

		assertEquals(new Long(123L), aux.getIdPedido());
		// Integer code 13 appears in aux as the String "13".
		assertEquals("13", aux.getCodigoPedido());
		assertEquals(null, aux.getIdDav());
		assertEquals(null, aux.getNumeroDAV());
	}

	/*
	 * A devolução de nota digitada não tem código de pedido: na data de uma venda, ordena antes dela, sem erro.
	 */
	public void testOrdenaDevolucaoNotaSemCodigo() {
		// Both rows share the same Date(1000L) for pedido and origin document, so only the code
		// and devolucaoNota differ.
		ConsultaFaturamentoAuxiliar[] linhas = new ConsultaFaturamentoAuxiliar[2];
		for (int i = 0; i < 2; i++) {
			linhas[i] = new ConsultaFaturamentoAuxiliar();
			linhas[i].setPedido(new ConsultaFaturamentoPedidoAuxiliar());
			linhas[i].getPedido().setDataPedido(new Date(1000L));
			linhas[i].setDataDocOrigem(new Date(1000L));
		}
		linhas[0].getPedido().setCodigoPedido(15);
		linhas[1].setDevolucaoNota(true);

		// OrdenaDados is created without an outer instance, so it is a static nested comparator; a
		// negative result puts the code-less devolução row first.
		assertTrue(new ConsultaFaturamentoFacadeImpl.OrdenaDados().compare(linhas[1], linhas[0]) < 0);
	}
}
