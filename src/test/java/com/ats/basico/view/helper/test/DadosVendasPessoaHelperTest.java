/*
 * Tests DadosVendasPessoaHelperImpl on lists of MestreDetalhe entries, each holding a
 * DadoVendaPessoa as master and its items as details. The tests cover three things: summing the
 * invoiced, recorded and returned totals, reporting that data is present, and toggling the
 * expansion of every entry. setUp creates the helper and an empty list, and fills pojoAux with a
 * complete sale that only testComutaTodosDetalhes uses.
 */
package com.ats.basico.view.helper.test;

import com.ats.basico.model.pojo.auxiliar.DadoItemVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.view.helper.impl.DadosVendasPessoaHelperImpl;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Mockery;

public class DadosVendasPessoaHelperTest extends TestCase {

	private Mockery mockery;
	private DadosVendasPessoaHelperImpl<MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>> helper;
	private List<MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>> vendas;
	private DadoVendaPessoa pojoAux;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();

		helper = new DadosVendasPessoaHelperImpl<MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>>();

		vendas = new ArrayList<MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>>();

		// Fixed branch, order number, type and a 2000 order value give the sale a complete master,
		// and the date is simply the current time.
		pojoAux = new DadoVendaPessoa();
		pojoAux.setFilial("001");
		pojoAux.setDataPedido(new Date());
		pojoAux.setNumeroPedido("000001");
		pojoAux.setObservacao("Teste");
		pojoAux.setTipoPedido("55 - PDV");
		pojoAux.setValorPedido(2000d);
		// An empty mutable item list lets testComutaTodosDetalhes add an item through getItens.
		pojoAux.setItens(new ArrayList<DadoItemVendaPessoa>());
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		mockery.assertIsSatisfied();
	}

	// #####################################
	// ##### TESTES DOS MÉTODOS
	// #####################################

	public void testTotalizaValores() {
		// First sale: invoiced 300, recorded 200, returned 0.
		DadoVendaPessoa venda1 = new DadoVendaPessoa();
		venda1.setTotalFaturado(300d);
		venda1.setTotalGravado(200d);
		venda1.setTotalDevolvido(0d);

		MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa> mestre = new MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>();
		mestre.setMestre(venda1);
		vendas.add(mestre);

		// The variable is reused for a second, separate sale: invoiced 100, recorded 200, returned
		// 100.
		venda1 = new DadoVendaPessoa();
		venda1.setTotalFaturado(100d);
		venda1.setTotalGravado(200d);
		venda1.setTotalDevolvido(100d);

		mestre = new MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>();
		List<DadoItemVendaPessoa> itensResgatados = new ArrayList<DadoItemVendaPessoa>();
		// This master gets no details, so the totals can come only from the master values.
		mestre.setMestre(venda1);
		vendas.add(mestre);

		// totalizaValores must run before the getters are read, since they report what it summed.
		helper.totalizaValores(vendas);

		// Totals expected: invoiced 300+100=400, recorded 200+200=400, returned 0+100=100.
		assertEquals(new Double(400), helper.getTotalFaturado());
		assertEquals(new Double(400), helper.getTotalGravado());
		assertEquals(new Double(100), helper.getTotalDevolvido());
	}

	public void testPossuiDados() {
		DadoVendaPessoa venda1 = new DadoVendaPessoa();
		venda1.setTotalFaturado(300d);
		venda1.setTotalGravado(200d);
		venda1.setTotalDevolvido(0d);

		MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa> mestre = new MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>();
		mestre.setMestre(venda1);
		vendas.add(mestre);
		
		// setDados is given one entry, which must be enough for getPossuiDados to report true.
		helper.setDados(vendas);
		assertTrue(helper.getPossuiDados());
	}
	
	
	public void testComutaTodosDetalhes() {
		// A single item costing 200, with quantity 1 and no discount, serves as the detail of the
		// sale.
		DadoItemVendaPessoa dadoItemVenda = new DadoItemVendaPessoa();

		dadoItemVenda.setCodigo("0005");
		dadoItemVenda.setDescricao("Teste item");
		dadoItemVenda.setUnidade("UN");
		dadoItemVenda.setDesconto(0d);
		dadoItemVenda.setGrade("");
		dadoItemVenda.setQuantidade(1d);
		dadoItemVenda.setSerie("");
		dadoItemVenda.setTotalItem(200d);
		dadoItemVenda.setValorUnitario(200d);

		// The item goes into the sale's own list and also, below, into the master's detail list,
		// so both views of the sale agree.
		pojoAux.getItens().add(dadoItemVenda);
		
		MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa> mestre = new MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>();
		mestre.setMestre(pojoAux);
		mestre.setDetalhes(new ArrayList<DadoItemVendaPessoa>());
		mestre.getDetalhes().add(dadoItemVenda);
		// The entry starts collapsed, so the toggle is expected to move everything to expanded.
		mestre.setExpandido(false);

		// A fresh list is used, so the helper sees exactly this one entry.
		vendas = new ArrayList<MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>>();
		vendas.add(mestre);

		helper.setDados(vendas);
		helper.comutaTodosDetalhes();
		
		// After one toggle on collapsed data, the helper must report that all entries are
		// expanded.
		assertTrue(helper.isExpandeTodos());
	}

}
