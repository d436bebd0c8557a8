/*
 * Checks ValorNFServiceImpl.totaliza against three worked tax spreadsheets: one for IPI, one for
 * ST and one for PIS and COFINS. setUp builds the real service with real apportionment and tax
 * services and mocks only the item, access and outbound-document collaborators. It also prepares a
 * finished product, a branch under LUCRO_REAL and a client. Each test sets flags on an
 * OperacaoMovimentacao to choose which taxes are computed and what enters each tax base. It then
 * builds items with criaItemNota and a ValorNF with criaValorNF and calls totaliza. The checks
 * cover both the values totaliza writes onto each ItemNota and the returned TotalNFCalculado.
 */
package com.ats.documentofiscal.service.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.service.impl.ImpostoServiceImpl;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.service.impl.ItemNotaRateioComFreteServiceCampoStrategy;
import com.ats.documentofiscal.service.impl.RateioValorNFServiceImpl;
import com.ats.documentofiscal.service.impl.ValorNFServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.rateio.impl.RateioServiceImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.collection.CollectionUtil;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Checks ValorNFServiceImpl totals against worked examples, every value compared at currency
 * precision.
 */
public class ConferenciaImpostosTest extends TestCase {

	/**
	 * A new Mockery is created for each test in setUp.
	 */
	private Mockery mockery;
	private ValorNFServiceImpl<ValorNF> service;
	private ItemBO<Item> itemBO;
	private AcessoService<Permissao> acessoService;
	private ParametroNFSe parametroNFSe;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	/**
	 * One product instance is shared by every item the tests create.
	 */
	private Acabado acabado;
	private Filial filial;
	private Cliente clienteSemRetencao;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.mockery = new Mockery();
		// Service, apportionment and tax services are real; only the BOs and AcessoService are
		// mocked, so the totals come from the actual calculations.
		this.service = new ValorNFServiceImpl<ValorNF>();
		
		// The freight strategy passed to RateioServiceImpl is what splits the note's freight over
		// the items in the ST and PIS/COFINS tests.
		RateioValorNFServiceImpl<ValorNF, ItemNota> rateioService =
			new RateioValorNFServiceImpl<ValorNF, ItemNota>();
		rateioService.setRateioComFrete(new RateioServiceImpl<ValorNF, ItemNota>(new ItemNotaRateioComFreteServiceCampoStrategy()));
		this.service.setRateioService(rateioService);
		this.service.setImpostoService(new ImpostoServiceImpl());

		// The mocks are built from the raw interfaces, so the generic types are assigned through
		// unchecked conversions.
		this.itemBO = mockery.mock(ItemBO.class);
		this.acessoService = this.mockery.mock(AcessoService.class);
		this.documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);

		this.service.setItemBO(this.itemBO);
		this.service.setAcessoService(this.acessoService);
		this.service.setParametroNFSe(this.parametroNFSe);
		this.service.setDocumentoSaidaBO(this.documentoSaidaBO);

		this.clienteSemRetencao = ClienteBuilder.clientePreenchido(Cliente.class).constroi();
		
		this.acabado = ProdutoBuilder.produtoPreenchido(Acabado.class).constroi();
		// A fresh ImpostoProduto replaces whatever the builder set, with IPI CST "50"; each item
		// then gets its own IPI CST "99" in criaItemNota.
		this.acabado.setImposto(new ImpostoProduto());
		this.acabado.getImposto().setCstIPI("50");
		this.filial = PessoaBuilder.novaPessoa(Filial.class).constroi();
		// The branch gets id 1 because the builder leaves it without one.
		this.filial.setId(Long.valueOf(1));
		this.filial.setRegimeTributario(RegimeTributario.LUCRO_REAL);

		// allowing sets no call counts; these stubs only supply the branch and fixed return
		// values.
		this.mockery.checking(new Expectations() {{
			// busca and deproxy answer through MockUtil.echo for any Item argument.
			allowing(itemBO).busca(with(any(Item.class))); will(MockUtil.echo());
			allowing(itemBO).deproxy(with(any(Item.class)), with(any(Class.class))); will(MockUtil.echo());
			allowing(acessoService).getFilial(); will(returnValue(filial));
			// Both answer false for every item, so each test covers only that case.
			allowing(documentoSaidaBO).isDevolucao(with(any(ItemNota.class))); will(returnValue(false));
			allowing(documentoSaidaBO).isDigitacao(with(any(ItemNota.class))); will(returnValue(false));
		}});		
	}
	
	/** Planilha com exemplo do IPI */
	public void testPlanilha1() {
		// IPI and ICMS are computed and IPI enters both the ICMS and ST bases; there is no
		// freight, so each item's apportioned total equals its own total.
		OperacaoMovimentacao op = new OperacaoMovimentacao();
		op.setCalculaIpi(true);
		op.setCalculaIcms(true);
		op.getBaseIcms().setIpi(true);
		op.getBaseST().setIpi(true);

		EnquadramentoIPI enquadramentoIPI = new EnquadramentoIPI();
		enquadramentoIPI.setCodigo("999");
		
		// Item 1 is 6 × 200 = 1200, IPI 10% = 120, ICMS 12% on 1200 + 120 = 158.40; item 2 is 500,
		// IPI 50, ICMS 7% on 550 = 38.50.
		ItemNota itN1 = criaItemNota(6, 200, 10, "99", enquadramentoIPI, 12, 12, 0, 0, 0);
		ItemNota itN2 = criaItemNota(5, 100, 10, "99", enquadramentoIPI, 7, 7, 0, 0, 0);
		
		// The note value 1700 equals 1200 + 500, and the freight is 0.
		TotalNFCalculado total = this.service.totaliza(op, clienteSemRetencao, 
				criaValorNF(1700, 12, 0), CollectionUtil.listOf(itN1, itN2));
		
		assertCurrency(1200, itN1.getTotalItem());
		assertCurrency(1200, itN1.getTotalRateado());
		assertCurrency(120, itN1.getIpi().getValor());
		// ST is zero because MVA is 0 and the ST rate equals the ICMS rate: (1200 + 120) × 12% =
		// 158.40, minus ICMS 158.40, gives 0; item 2 gives 550 × 7% − 38.50 = 0 in the same way.
		assertCurrency(0, itN1.getSt().getValor());
		assertCurrency(158.40, itN1.getIcm().getValor());

		assertCurrency(500, itN2.getTotalItem());
		assertCurrency(500, itN2.getTotalRateado());
		assertCurrency(50, itN2.getIpi().getValor());
		assertCurrency(0, itN2.getSt().getValor());
		assertCurrency(38.50, itN2.getIcm().getValor());

		// IPI is in the ICMS base, so both the base and the total are 1700 + 170 = 1870.
		assertCurrency(1700, total.getTotalBrutoItens());
		assertCurrency(170, total.getTotalIPI());
		assertCurrency(0, total.getTotalST());
		// 158.40 + 38.50 = 196.90.
		assertCurrency(196.90, total.getTotalICMS());
		assertCurrency(1870, total.getTotalValor());
		assertCurrency(1870, total.getTotalBaseICMS());
	}
	
	/** Planilha com exemplo do ST */
	public void testPlanilha3() {
		// IPI is not computed here; freight enters the ICMS and ST bases, and ST is added to the
		// note total.
		OperacaoMovimentacao op = new OperacaoMovimentacao();
		op.setCalculaIcms(true);
		op.getBaseIcms().setFrete(true);
		op.getBaseST().setFrete(true);
		op.getCalcTotal().setSt(true);

		EnquadramentoIPI enquadramentoIPI = new EnquadramentoIPI();
		enquadramentoIPI.setCodigo("999");

		// The ST rate is 18%, above the 12% ICMS rate; item 1 has MVA 27 and item 2 has MVA 23.
		ItemNota itN1 = criaItemNota(6, 200, 0, "99", enquadramentoIPI, 12, 18, 27, 0, 0);
		ItemNota itN2 = criaItemNota(5, 100, 0, "99", enquadramentoIPI, 12, 18, 23, 0, 0);
		
		// Freight 100 is split by item value: 1200 / 1700 × 100 = 70.59, giving 1270.59 and
		// 529.41.
		TotalNFCalculado total = this.service.totaliza(op, clienteSemRetencao, 
				criaValorNF(1700, 12, 100), CollectionUtil.listOf(itN1, itN2));

		assertCurrency(1200, itN1.getTotalItem());
		assertCurrency(1270.59, itN1.getTotalRateado());
		assertCurrency(0, itN1.getIpi().getValor());
		// ST for item 1: 1270.59 × 1.27 = 1613.65, 18% = 290.46, minus ICMS 152.47 = 137.99.
		assertCurrency(137.99, itN1.getSt().getValor());
		// 1270.59 × 12% = 152.47.
		assertCurrency(152.47, itN1.getIcm().getValor());

		assertCurrency(500, itN2.getTotalItem());
		// 500 / 1700 × 100 = 29.41 of freight, so 500 + 29.41 = 529.41.
		assertCurrency(529.41, itN2.getTotalRateado());
		assertCurrency(0, itN2.getIpi().getValor());
		// 529.41 × 1.23 = 651.17; 18% of that is 117.21; minus ICMS 63.53 gives 53.68.
		assertCurrency(53.68, itN2.getSt().getValor());
		// 529.41 × 12% = 63.53.
		assertCurrency(63.53, itN2.getIcm().getValor());

		assertCurrency(1700, total.getTotalBrutoItens());
		assertCurrency(0, total.getTotalIPI());
		// 137.99 + 53.68 = 191.67.
		assertCurrency(191.67, total.getTotalST());
		// 152.47 + 63.53 = 216.00, which is 12% of the 1800 ICMS base.
		assertCurrency(216, total.getTotalICMS());
		// ST enters the total: 1700 + 100 + 191.67 = 1991.67; with no IPI the ICMS base is 1800.
		assertCurrency(1991.67, total.getTotalValor());
		assertCurrency(1800, total.getTotalBaseICMS());
	}
	
	public void testPlanilhaPisCofins() {
		// IPI, freight and other expenses enter the PIS and COFINS bases; only freight enters the
		// ICMS and ST bases, and ST is added to the note total.
		OperacaoMovimentacao op = new OperacaoMovimentacao();
		op.setCalculaIcms(true);
		op.setCalculaPis(true);
		op.setCalculaCofins(true);
		op.getBasePis().setFrete(true);
		op.getBasePis().setIpi(true);
		op.getBasePis().setOutraDespesa(true);
		op.getBaseCofins().setFrete(true);
		op.getBaseCofins().setIpi(true);
		op.getBaseCofins().setOutraDespesa(true);
		op.getBaseIcms().setFrete(true);
		op.getBaseST().setFrete(true);
		op.getCalcTotal().setSt(true);

		EnquadramentoIPI enquadramentoIPI = new EnquadramentoIPI();
		enquadramentoIPI.setCodigo("999");

		// IPI is on item value only: 65.22 × 15% = 9.78, 111.42 × 5% = 5.57, 137.39 × 15% = 20.61.
		ItemNota itN1 = criaItemNota(1, 65.22, 15, "99", enquadramentoIPI, 12, 0, 0, 1.65, 7.6);
		// 3 × 37.14 = 111.42; this is the only item with both an ST rate and an MVA.
		ItemNota itN2 = criaItemNota(3, 37.14, 5, "99", enquadramentoIPI, 12, 12, 36, 1.65, 7.6);
		ItemNota itN3 = criaItemNota(1, 137.39, 15, "99", enquadramentoIPI, 12, 0, 0, 1.65, 7.6);
		
		// Freight 10 splits by value as 2.08, 3.55 and 4.37; the proportional 4.375 ends as 4.37
		// so the shares add up to 10.00.
		TotalNFCalculado total = this.service.totaliza(op, clienteSemRetencao, 
				criaValorNF(314.03, 0, 10), CollectionUtil.listOf(itN1, itN2, itN3));

		assertCurrency(65.22, itN1.getTotalItem());
		assertCurrency(9.78, itN1.getIpi().getValor());
		// The ST rate is 0 for this item, so no ST arises; item 3 is the same.
		assertCurrency(0, itN1.getSt().getValor());
		// This ICMS base holds freight but not IPI: (65.22 + 2.08) × 12% = 8.08.
		assertCurrency(8.08, itN1.getIcm().getValor());
		// PIS and COFINS base adds IPI and freight: 65.22 + 9.78 + 2.08 = 77.08; PIS 1.65% = 1.27,
		// COFINS 7.6% = 5.86.
		assertCurrency(77.08, itN1.getPis().getBaseValor());
		assertCurrency(1.27, itN1.getPis().getValor());
		assertCurrency(77.08, itN1.getCofins().getBaseValor());
		assertCurrency(5.86, itN1.getCofins().getValor());
		
		assertCurrency(111.42, itN2.getTotalItem());
		assertCurrency(5.57, itN2.getIpi().getValor());
		// Only item 2 has MVA: (111.42 + 3.55) × 1.36 × 12% = 18.76, minus ICMS 13.80 = 4.96.
		assertCurrency(4.96, itN2.getSt().getValor());
		assertCurrency(13.80, itN2.getIcm().getValor());
		// 111.42 + 5.57 + 3.55 = 120.54; PIS 1.65% = 1.99 and COFINS 7.6% = 9.16.
		assertCurrency(120.54, itN2.getPis().getBaseValor());
		assertCurrency(1.99, itN2.getPis().getValor());
		assertCurrency(120.54, itN2.getCofins().getBaseValor());
		assertCurrency(9.16, itN2.getCofins().getValor());

		assertCurrency(137.39, itN3.getTotalItem());
		assertCurrency(20.61, itN3.getIpi().getValor());
		assertCurrency(0, itN3.getSt().getValor());
		// (137.39 + 4.37) × 12% = 17.01.
		assertCurrency(17.01, itN3.getIcm().getValor());
		// 137.39 + 20.61 + 4.37 = 162.37; PIS 1.65% = 2.68 and COFINS 7.6% = 12.34.
		assertCurrency(162.37, itN3.getPis().getBaseValor());
		assertCurrency(2.68, itN3.getPis().getValor());
		assertCurrency(162.37, itN3.getCofins().getBaseValor());
		assertCurrency(12.34, itN3.getCofins().getValor());
		
		assertCurrency(314.03, total.getTotalBrutoItens());
		// 9.78 + 5.57 + 20.61 = 35.96.
		assertCurrency(35.96, total.getTotalIPI());
		assertCurrency(4.96, total.getTotalST());
		// 8.08 + 13.80 + 17.01 = 38.89.
		assertCurrency(38.89, total.getTotalICMS());
		// 314.03 + IPI 35.96 + freight 10 + ST 4.96 = 364.95.
		assertCurrency(364.95, total.getTotalValor());
		// The item value plus freight, 314.03 + 10 = 324.03, with no IPI because IPI is outside
		// this ICMS base.
		assertCurrency(324.03, total.getTotalBaseICMS());
	}

	
	
	
	/**
	 * Rates and MVA are percentages, so 10 means 10%; every number goes through
	 * BigDecimalUtil.currency.
	 */
	private ItemNota criaItemNota(Number qtd, Number valUnit, Number aliqIpi, String cstIPI, 
			EnquadramentoIPI enquadramentoIPI, Number aliqIcms, Number aliqSt, Number mva, Number aliqPis, Number aliqCofins) {
		// Every item points at the shared acabado, so all items carry the same product tax setup.
		ItemNota itemNota = new ItemNota();
		itemNota.setItem(this.acabado);
		// The quantity also goes through currency, so 6 becomes the same scaled value the prices
		// use.
		itemNota.setQuantidade(BigDecimalUtil.currency(qtd));
		itemNota.setPreco(BigDecimalUtil.currency(valUnit));
		
		itemNota.getIpi().setCst(cstIPI);
		itemNota.getIpi().setEnquadramentoIPI(enquadramentoIPI);
		itemNota.getIpi().setAliquota(BigDecimalUtil.currency(aliqIpi));
		itemNota.getSt().setMva(BigDecimalUtil.currency(mva));
		itemNota.getSt().setAliquota(BigDecimalUtil.currency(aliqSt));
		itemNota.getIcm().setAliquota(BigDecimalUtil.currency(aliqIcms));
		itemNota.getPis().setAliquota(BigDecimalUtil.currency(aliqPis));
		itemNota.getCofins().setAliquota(BigDecimalUtil.currency(aliqCofins));
		
		return itemNota;
	}

	
	/**
	 * In each test valor matches the sum of the item totals; frete is apportioned over the items.
	 */
	private ValorNF criaValorNF(Number valor, Number aliqFrete, Number frete) {
		ValorNF valorNF = new ValorNF();
		// The note value goes in as the total without retention.
		valorNF.getTotalNF().setValorTotalSemRetencao(BigDecimalUtil.currency(valor));
		valorNF.getFrete().setValorAliqIcmsFrete(BigDecimalUtil.currency(aliqFrete));
		valorNF.getFrete().setValorTotalFrete(BigDecimalUtil.currency(frete));
		
		return valorNF;
	}

	/**
	 * Both sides go through the same conversion because BigDecimal.equals also compares scale, so
	 * 1200 and 1200.00 would differ.
	 */
	private static void assertCurrency(Number expected, Number actual) {
		// Rounding both sides the same way also lets a computed value such as 152.4708 match an
		// expected 152.47.
		assertEquals(BigDecimalUtil.currency(expected), BigDecimalUtil.currency(actual));
	}
	
}
