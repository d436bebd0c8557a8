/*
 * Unit test for ComparacaoItemTrocadoServiceImpl.comparaItens with a single PagamentoPedidoTroca
 * argument. setUp builds the service and injects jMock mocks of PedidoBO and
 * RelacionamentoGradeBO. The test stubs them, passes a hand-built exchange whose Pedido lines and
 * ItemTrocado lines share items and one grade, and checks how many comparison rows come back.
 * tearDown verifies the mock expectations after each test, so the test also fails if the service
 * never calls a stubbed method.
 */
package com.ats.venda.service.validation.test;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.consulta.troca.ComparacaoItemTrocado;
import com.ats.venda.model.pojo.consulta.troca.UtilizacaoItemTroca;
import com.ats.venda.service.validation.impl.ComparacaoItemTrocadoServiceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ComparacaoItemTrocadoServiceTest extends TestCase {

	private Mockery mockery;
	private ComparacaoItemTrocadoServiceImpl service;
	private PedidoBO<Pedido> pedidoBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		service = new ComparacaoItemTrocadoServiceImpl();
		pedidoBO = mockery.mock(PedidoBO.class);
		relacionamentoGradeBO = mockery.mock(RelacionamentoGradeBO.class);
		service.setPedidoBO(pedidoBO);
		service.setRelacionamentoGradeBO(relacionamentoGradeBO);
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		mockery.assertIsSatisfied();
	}
	
	public void testComparaItens() {
		final PagamentoPedidoTroca troca = montaTroca();
		final UtilizacaoItemTroca uit = new UtilizacaoItemTroca();
		// Every stubbed quantidadeTrocada call returns this same object, so the service sees
		// quantity 0 whatever arguments it passes.
		uit.setQuantidade(0d);

		mockery.checking(new Expectations() {{
			atLeast(1).of(pedidoBO).quantidadeTrocada(with(any(Pedido.class)), with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(String.class)), 
					with(any(Collection.class)));
			will(returnValue(uit));
			// busca must be called at least once and returns a fresh empty RelacionamentoGrade,
			// not the fixture grade with id 1.
			atLeast(1).of(relacionamentoGradeBO).busca(with(any(RelacionamentoGrade.class)));
			will(returnValue(new RelacionamentoGrade()));
		}});
		
		final Collection<ComparacaoItemTrocado> comparados = service.comparaItens(troca);
		// The expected count comes from this fixture mix: item 0 only in the order; item 1 with
		// serials 001/002 on both sides; item 2 with order serials 003/004 against exchange
		// serials 101/102; and item 3 only in the exchange, split over two unserialised lines of 3
		// and 4 units.
		assertEquals("Quantidade de itens retornados difere do esperado.", 8, comparados.size());
	}

	private PagamentoPedidoTroca montaTroca() {
		// Cria objetos base.
		final Item[] itens = new Item[4];
		// The long counter is compared with the int length and cast back for indexing, which gives
		// ids 0 to 3 with each index equal to its id.
		for (long i=0; i != itens.length; i++) {
			Item item = new Item();
			item.setId(i);
			itens[(int)i] = item;
		}
		final RelacionamentoGrade rg = new RelacionamentoGrade();
		// A single grade instance with id 1 is shared by every order line and exchanged line, so
		// grade never separates rows.
		rg.setId(1l);
		
		// Monta pedido de troca.
		final Pedido pedidoTroca = montaPedidoTroca(itens, rg);
		
		// Monta itens trocados.
		Collection<ItemTrocado> itensTrocados = montaItensTrocados(itens, rg);

		// Monta troca.
		PagamentoPedidoTroca troca = new PagamentoPedidoTroca();
		troca.setPedidoTroca(pedidoTroca);
		troca.setItens(itensTrocados);
		return troca;
	}

	/**
	 * Six exchanged lines: two serialised single units each of items 1 and 2 at 15 per line, and
	 * item 3 without a serial as 3 units for 60 and 4 units for 80.
	 */
	private Collection<ItemTrocado> montaItensTrocados(final Item[] itens, final RelacionamentoGrade rg) {
		Collection<ItemTrocado> itensTrocados = new ArrayList<>();
		ItemTrocado it = new ItemTrocado();
		it.setItem(itens[1]);
		it.setRelacionamentoGrade(rg);
		it.setQuantidadeConvertida(1d);
		it.setTotalItem(15d);
		it.setSerial("001");
		itensTrocados.add(it);
		
		it = new ItemTrocado();
		it.setItem(itens[1]);
		it.setRelacionamentoGrade(rg);
		it.setQuantidadeConvertida(1d);
		it.setTotalItem(15d);
		it.setSerial("002");
		itensTrocados.add(it);
		
		it = new ItemTrocado();
		it.setItem(itens[2]);
		it.setRelacionamentoGrade(rg);
		it.setQuantidadeConvertida(1d);
		it.setTotalItem(15d);
		it.setSerial("101");
		itensTrocados.add(it);
		
		it = new ItemTrocado();
		it.setItem(itens[2]);
		it.setRelacionamentoGrade(rg);
		it.setQuantidadeConvertida(1d);
		it.setTotalItem(15d);
		it.setSerial("102");
		itensTrocados.add(it);
		
		it = new ItemTrocado();
		it.setItem(itens[3]);
		it.setRelacionamentoGrade(rg);
		it.setQuantidadeConvertida(3d);
		it.setTotalItem(60d);
		it.setSerial("");
		itensTrocados.add(it);
		
		it = new ItemTrocado();
		it.setItem(itens[3]);
		it.setRelacionamentoGrade(rg);
		it.setQuantidadeConvertida(4d);
		it.setTotalItem(80d);
		it.setSerial("");
		itensTrocados.add(it);
		
		return itensTrocados;
	}

	/**
	 * Order side: item 0 with 3 units totalling 15 and no serial list; items 1 and 2 each with 2
	 * units totalling 30 and two serials. The lines go into a HashSet, so their iteration order is
	 * unspecified.
	 */
	private Pedido montaPedidoTroca(final Item[] itens, final RelacionamentoGrade rg) {
		Pedido pedidoTroca = new Pedido();
		pedidoTroca.setItens(new HashSet<PedidoItem>());
		
		PedidoItem pi = new PedidoItem();
		pi.setItem(itens[0]);
		pi.setGrade(rg);
		pi.setQuantidadeConvertida(3d);
		pi.setTotalItemRateado(15d);
		pedidoTroca.getItens().add(pi);
		
		pi = new PedidoItem();
		pi.setItem(itens[1]);
		pi.setGrade(rg);
		pi.setQuantidadeConvertida(2d);
		pi.setTotalItemRateado(30d);
		pi.setSeriaisPedido(new ArrayList<SerialPedido>());
		
		SerialPedido sp = new SerialPedido();
		sp.setId(1l);
		sp.setSerial("001");
		pi.getSeriaisPedido().add(sp);
		
		sp = new SerialPedido();
		sp.setId(2l);
		sp.setSerial("002");
		pi.getSeriaisPedido().add(sp);
		
		pedidoTroca.getItens().add(pi);
		
		pi = new PedidoItem();
		pi.setItem(itens[2]);
		pi.setGrade(rg);
		pi.setQuantidadeConvertida(2d);
		pi.setTotalItemRateado(30d);
		pi.setSeriaisPedido(new ArrayList<SerialPedido>());
		
		sp = new SerialPedido();
		// These SerialPedido ids repeat the ids 1 and 2 used for item 1's serials; only the serial
		// strings differ.
		sp.setId(1l);
		sp.setSerial("003");
		pi.getSeriaisPedido().add(sp);
		
		sp = new SerialPedido();
		sp.setId(2l);
		sp.setSerial("004");
		pi.getSeriaisPedido().add(sp);
		
		pedidoTroca.getItens().add(pi);
		return pedidoTroca;
	}

}
