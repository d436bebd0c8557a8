/*
 * Tests PagamentoPedidoTrocaValidationServiceImpl.valida by feeding it scripted
 * ComparacaoItemTrocado lists through a mocked ComparacaoItemTrocadoService and a mocked item
 * validator that always accepts. testValidaPojoStringListaMensagens runs five scenarios in order.
 * assertValidaPojoStringListaMensagens builds a fresh service and Mockery for each scenario, calls
 * valida, and checks whether a ValidationException matches the expected outcome. montaTroca and
 * montaItensPedidoTroca build an exchange whose order items mirror its exchanged lines, and
 * criaComparacao appends one comparison row with derived totals.
 */
package com.ats.venda.service.validation.test;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.consulta.troca.ComparacaoItemTrocado;
import com.ats.venda.service.validation.ComparacaoItemTrocadoService;
import com.ats.venda.service.validation.impl.PagamentoPedidoTrocaValidationServiceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

public class PagamentoPedidoTrocaValidationServiceTest extends TestCase {

	private static final Logger logger = Logger.getLogger(PagamentoPedidoTrocaValidationServiceTest.class);
	
	public void testValidaPojoStringListaMensagens() {
		Collection<ComparacaoItemTrocado> comparacoes = new ArrayList<>();

		// Troca sem pedido.
		PagamentoPedidoTroca troca = montaTroca();
		// With no order, the comparison service gets no expectation, so any call to it fails the
		// mock check; the exchange must still be accepted.
		troca.setPedidoTroca(null);
		assertValidaPojoStringListaMensagens(comparacoes, troca, true);
		
		
		// Troca sem problemas.
		troca = montaTroca();
		// Item 1 with serial 001, one unit at 10 on both sides: a matching row that is expected to
		// pass.
		criaComparacao(comparacoes, 1l, "001", 1d, 10d, 1d, 10d);
		assertValidaPojoStringListaMensagens(comparacoes, troca, true);
		
		// Troca com problema em 1 item.
		criaComparacao(comparacoes, 2l, "001", null, null, 1d, 10d);
		assertValidaPojoStringListaMensagens(comparacoes, troca, false);

		// Substitui item com problema.
		comparacoes.clear();
		
		// After clearing, item 1 without a serial has 2 units in the order and 1 in the exchange,
		// and is expected to pass.
		criaComparacao(comparacoes, 1l, "", 2d, 10d, 1d, 10d);
		assertValidaPojoStringListaMensagens(comparacoes, troca, true);
		
		// Item 2 with 1 unit in the order and 2 in the exchange is added beside the previous row;
		// an exchange exceeding the order is expected to be rejected.
		criaComparacao(comparacoes, 2l, "", 1d, 10d, 2d, 10d);
		assertValidaPojoStringListaMensagens(comparacoes, troca, false);
	}

	private void assertValidaPojoStringListaMensagens(Collection<ComparacaoItemTrocado> comparacoes, PagamentoPedidoTroca troca, boolean correto) {
		// A new service and Mockery per call keep one scenario's expectations and call counts out
		// of the next.
		PagamentoPedidoTrocaValidationServiceImpl<PagamentoPedidoTroca> service = new PagamentoPedidoTrocaValidationServiceImpl<PagamentoPedidoTroca>();
		// Mock.
		Mockery mockery = new Mockery();
		CollectionValidationService<ItemTrocado> itemTrocadoValidationService = mockery.mock(CollectionValidationService.class);
		ComparacaoItemTrocadoService comparacaoItemTrocadoService = mockery.mock(ComparacaoItemTrocadoService.class);
		// Expectations.
		final Collection<ComparacaoItemTrocado> cmp = comparacoes;
		final PagamentoPedidoTroca trc = troca;
		mockery.checking(new Expectations() {{
			// The item validator accepts every collection and must be called at least once, so no
			// rejection here comes from it.
			atLeast(1).of(itemTrocadoValidationService).valida(with(any(Collection.class)), with(any(String.class)), with(any(ListaMensagens.class)));
			will(returnValue(true));
			
			// The expectation is registered only when the exchange has an order; comparaItens must
			// then be called exactly once and returns the scenario's list itself.
			if (trc.getPedidoTroca() != null) {
				oneOf(comparacaoItemTrocadoService).comparaItens(with(any(Pedido.class)), with(any(Collection.class)));
				will(returnValue(cmp));
			}
		}});
		service.setComparacaoItemTrocadoService(comparacaoItemTrocadoService);
		service.setItemTrocadoValidationService(itemTrocadoValidationService);
		// Asserts.
		try {
			// The message list argument is null here; the outcome is read only from whether
			// ValidationException is thrown.
			service.valida(troca, null);
			if (! correto) {
				fail("Aceitou-se uma condição que esperava-se ser inválida.");
			}
		} catch (ValidationException e) {
			if (correto) {
				logger.error(e.getMessage(), e);
				fail("Rejeitou-se uma condição que esperava-se ser válida.");
			} else {
				logger.debug("Rejeitado conforme esperado.", e);
			}
		}
		// Validação de expectativas.
		mockery.assertIsSatisfied();
	}

	private PagamentoPedidoTroca montaTroca() {
		// Cria objetos base.
		final Item[] itens = new Item[4];
		for (long i=0; i != itens.length; i++) {
			Item item = new Item();
			item.setId(i);
			itens[(int)i] = item;
		}
		final RelacionamentoGrade rg = new RelacionamentoGrade();
		rg.setId(1l);
		
		// Monta itens trocados.
		Collection<ItemTrocado> itensTrocados = montaItensTrocados(itens, rg);

		// Monta troca.
		PagamentoPedidoTroca troca = new PagamentoPedidoTroca();
		troca.setItens(itensTrocados);
		// Monta pedido de troca.
		montaPedidoTroca(troca, montaItensPedidoTroca(troca));
		return troca;
	}

	private Collection<ItemTrocado> montaItensTrocados(final Item[] itens, final RelacionamentoGrade rg) {
		Collection<ItemTrocado> itensTrocados = new ArrayList<>();
		ItemTrocado it = new ItemTrocado();
		it.setItem(itens[0]);
		it.setRelacionamentoGrade(rg);
		it.setQuantidadeConvertida(3d);
		it.setTotalItem(12d);
		it.setSerial("");
		itensTrocados.add(it);
		
		it = new ItemTrocado();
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
	 * Copies each exchanged line into a PedidoItem and creates a serial list only when the line's
	 * serial is non-empty. One counter numbers both items and serials, so the seven fixture lines
	 * give items ids 1, 2, 4, 6, 8, 10 and 11, and serials ids 3, 5, 7 and 9.
	 */
	private List<PedidoItem> montaItensPedidoTroca(PagamentoPedidoTroca troca) {
		// Monta itens do pedido de troca a partir dos itens trocados.
		List<PedidoItem> lista = new ArrayList<>();
		long proximoId = 1;
		for (ItemTrocado trocado : troca.getItens()) {
			PedidoItem pi = new PedidoItem();
			pi.setId(proximoId++);
			pi.setItem(trocado.getItem());
			pi.setGrade(trocado.getRelacionamentoGrade());
			pi.setQuantidadeConvertida(trocado.getQuantidadeConvertida());
			pi.setPrecoConvertido(trocado.getPrecoConvertido());
			pi.setTotalItemRateado(trocado.getTotalItem());
			if (! NullUtil.isEmpty(trocado.getSerial())) {
				pi.setSeriaisPedido(new ArrayList<SerialPedido>());
				SerialPedido sp = new SerialPedido();
				sp.setId(proximoId++);
				sp.setSerial(trocado.getSerial());
				pi.getSeriaisPedido().add(sp);
			}
			lista.add(pi);
		}
		return lista;
	}

	private void montaPedidoTroca(PagamentoPedidoTroca troca, Collection<PedidoItem> itensPedido) {
		Pedido pedido = new Pedido();
		// The items are copied into a new HashSet, so the order holds its own set rather than the
		// given list.
		pedido.setItens(new HashSet<>(itensPedido));
		troca.setPedidoTroca(pedido);
	}
	
	/**
	 * Builds a row for item id n with code "0"+n and description "TESTE 0n"; for example, id 2
	 * gives code 02. Each side's total (quantity times unit value, e.g. 2 × 10 = 20) and one
	 * placeholder line are filled only when that side's quantity is non-null. A non-null quantity
	 * needs a non-null unit value, because the product unboxes both.
	 */
	private void criaComparacao(Collection<ComparacaoItemTrocado> comparacoes, long item, String serial, Double quantidadePedido, Double valorUnitPedido, Double quantidadeTroca, Double valorUnitTroca) {
		Item it = new Item();
		it.setId(item);
		it.setCodigo("0" + item);
		it.setDescricao("TESTE " + it.getCodigo());
		ComparacaoItemTrocado ct = new ComparacaoItemTrocado();
		ct.setItem(it);
		ct.setSerial(serial);
		ct.setQuantidadePedido(quantidadePedido);
		ct.setValorUnitarioPedido(valorUnitPedido);
		ct.setQuantidadeTroca(quantidadeTroca);
		ct.setValorUnitarioTroca(valorUnitTroca);
		ct.setQuantidadeAproveitada(0d);
		if (ct.getQuantidadePedido() != null) {
			ct.setTotalItemPedido(ct.getQuantidadePedido() * ct.getValorUnitarioPedido());
			ct.setItensPedido(new ArrayList<PedidoItem>());
			ct.getItensPedido().add(new PedidoItem());
		}
		if (ct.getQuantidadeTroca() != null) {
			ct.setTotalItemTroca(ct.getQuantidadeTroca() * ct.getValorUnitarioTroca());
			ct.setItensTroca(new ArrayList<ItemTrocado>());
			ct.getItensTroca().add(new ItemTrocado());
		}
		comparacoes.add(ct);
	}


}
