/*
 * Exercises the tax totalization of an import invoice from end to end. A ValorNFServiceImpl is
 * wired to a RateioValorNFServiceImpl, which splits invoice-level values across items, and to an
 * ImpostoServiceImpl; jMock mocks stand in for item lookup, access and outgoing-document checks.
 * criaItemNota builds seven items, and each one carries a linked ItemDeclaracaoImportacao holding
 * customs freight, fees, the PIS/COFINS base and II data. testNotaImportacao1 calls totaliza, then
 * preencheComCalculado, then checks per-item, invoice-level and customs totals to the cent through
 * assertCurrency.
 */
package com.ats.documentofiscal.service.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.service.impl.ImpostoServiceImpl;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.util.builder.ItemNotaBuilder;
import com.ats.documentofiscal.service.impl.ItemNotaRateioComFreteServiceCampoStrategy;
import com.ats.documentofiscal.service.impl.RateioValorNFServiceImpl;
import com.ats.documentofiscal.service.impl.ValorNFServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.rateio.impl.RateioServiceImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.map.MapBuilder;

import java.util.ArrayList;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class NotaImportacaoTest extends TestCase {

	/**
	 * One Mockery per test, since a JUnit 3 TestCase runs setUp again before each test method.
	 */
	private Mockery mockery;
	private ItemBO<Item> itemBO;
	private ValorNFServiceImpl<ValorNF> service;
	private AcessoService<Permissao> acessoService;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	/**
	 * Built already filled by PessoaBuilder and handed back by the mocked
	 * acessoService.getFilial().
	 */
	private Filial filial;

	/**
	 * Keys for the per-item input maps. A key left out yields null from map.get, and criaItemNota
	 * passes that null on, as happens for the II keys on item1 and the IPI and ST keys on items 2
	 * to 7.
	 */
	private enum At {
		QUANTIDADE, PRECO,
		ICMS_ALIQ, ICMS_BASE, ST_ALIQ, ST_MVA, IPI_ALIQ, PIS_ALIQ, COFINS_ALIQ,
		SISCOMEX, DESP_ADUA, FRETE, BASE_PIS_COFINS, II_BASE, II_ALIQ
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		RateioValorNFServiceImpl<ValorNF, ItemNota> rateioService = new RateioValorNFServiceImpl<>();
		// Invoice-level values are split across items through this RateioServiceImpl with the
		// freight strategy, and the expected per-item shares below depend on it.
		rateioService.setRateioComFrete(new RateioServiceImpl(new ItemNotaRateioComFreteServiceCampoStrategy()));
		itemBO = mockery.mock(ItemBO.class);
		acessoService = mockery.mock(AcessoService.class);
		documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
		service = new ValorNFServiceImpl<ValorNF>();
		service.setItemBO(itemBO);
		service.setAcessoService(acessoService);
		service.setRateioService(rateioService);
		service.setImpostoService(new ImpostoServiceImpl());
		service.setDocumentoSaidaBO(documentoSaidaBO);

		filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();

		// allowing lets each stub be called any number of times, zero included, so these calls
		// never fail the test, while any call not listed here fails it as unexpected.
		mockery.checking(new Expectations() {
			{
				allowing(itemBO).busca(with(any(Item.class))); will(MockUtil.echo());
				allowing(itemBO).deproxy(with(any(Item.class)), with(any(Class.class))); will(MockUtil.echo());
				allowing(acessoService).getFilial(); will(returnValue(filial));
				allowing(documentoSaidaBO).isDevolucao(with(any(ItemNota.class))); will(returnValue(false));
				allowing(documentoSaidaBO).isDigitacao(with(any(ItemNota.class))); will(returnValue(false));
			}
		});
	}

	public void testNotaImportacao1() {

		DocumentoProprioEntrada doc = new DocumentoProprioEntrada();
		doc.setOperacao(montaOperacaoImportacao());
		doc.setItens(new ArrayList<ItemNota>());
		doc.setPessoa((Pessoa) PessoaBuilder.pessoaPreenchida(Cliente.class).constroi());
		doc.setDeclaracaoImportacao(new DeclaracaoImportacao());
		doc.getDeclaracaoImportacao().setItens(new ArrayList<ItemDeclaracaoImportacao>());

		ValorNF valorNF = new ValorNF();
		// These invoice-level amounts have no per-item value, and the asserted shares add back to
		// them: for despesa, 26.72+31.67+47.50+22.17+9.50+31.67+15.83 = 185.06, and item1 gets
		// 185.06 × 5448 / 37733 ≈ 26.72, its share of the item total.
		valorNF.getDespesaAcessoria().setValorTributado(BigDecimalUtil.currency(185.06));
		valorNF.getSeguro().setValorSeguro(BigDecimalUtil.currency(452.82));

		// Only item1 has IPI and ST inputs and no II; items 2 to 7 have II at 14% and no IPI rate,
		// which is why IPI and ST are asserted for item1 alone.
		ItemNota item1 = criaItemNota(doc,
				new MapBuilder<At,Number>()
					.put(At.QUANTIDADE, 100).put(At.PRECO, 54.48)
					.put(At.FRETE, 1363.98).put(At.IPI_ALIQ, 5)
					.put(At.BASE_PIS_COFINS, 9325.52)
					.put(At.PIS_ALIQ, 1.65).put(At.COFINS_ALIQ, 7.6)
					.put(At.DESP_ADUA, 57.88).put(At.SISCOMEX, 38.16)
					.put(At.ICMS_ALIQ, 18).put(At.ST_ALIQ, 18).put(At.ST_MVA, 35));
		// item1 sets its own IPI CST to 99 with code 999, apart from the product's CstIPI of 50
		// set in criaItemNota.
		EnquadramentoIPI enquadramentoIPI = new EnquadramentoIPI();
		enquadramentoIPI.setCodigo("999");
		item1.getIpi().setCst("99");
		item1.getIpi().setEnquadramentoIPI(enquadramentoIPI);

		ItemNota item2 = criaItemNota(doc,
				new MapBuilder<At,Number>()
					.put(At.QUANTIDADE, 100).put(At.PRECO, 64.57)
					.put(At.FRETE, 1736.35)
					.put(At.BASE_PIS_COFINS, 11394.94)
					.put(At.PIS_ALIQ, 1.65).put(At.COFINS_ALIQ, 7.6)
					.put(At.DESP_ADUA, 68.6).put(At.SISCOMEX, 45.89)
					.put(At.II_BASE, 8271.12).put(At.II_ALIQ, 14)
					.put(At.ICMS_ALIQ, 18));

		ItemNota item3 = criaItemNota(doc,
				new MapBuilder<At,Number>()
					.put(At.QUANTIDADE, 150).put(At.PRECO, 64.57)
					.put(At.FRETE, 2604.52)
					.put(At.BASE_PIS_COFINS, 17092.41)
					.put(At.PIS_ALIQ, 1.65).put(At.COFINS_ALIQ, 7.6)
					.put(At.DESP_ADUA, 102.9).put(At.SISCOMEX, 68.83)
					.put(At.II_BASE, 12406.68).put(At.II_ALIQ, 14)
					.put(At.ICMS_ALIQ, 18));

		ItemNota item4 = criaItemNota(doc,
				new MapBuilder<At,Number>()
					.put(At.QUANTIDADE, 70).put(At.PRECO, 64.57)
					.put(At.FRETE, 1215.44)
					.put(At.BASE_PIS_COFINS, 7976.47)
					.put(At.PIS_ALIQ, 1.65).put(At.COFINS_ALIQ, 7.6)
					.put(At.DESP_ADUA, 48.02).put(At.SISCOMEX, 32.12)
					.put(At.II_BASE, 5789.79).put(At.II_ALIQ, 14)
					.put(At.ICMS_ALIQ, 18));

		ItemNota item5 = criaItemNota(doc,
				new MapBuilder<At,Number>()
					.put(At.QUANTIDADE, 30).put(At.PRECO, 64.57)
					.put(At.FRETE, 520.9).put(At.BASE_PIS_COFINS, 3418.48)
					.put(At.PIS_ALIQ, 1.65).put(At.COFINS_ALIQ, 7.6)
					.put(At.DESP_ADUA, 20.58).put(At.SISCOMEX, 13.77)
					.put(At.II_BASE, 2481.33).put(At.II_ALIQ, 14)
					.put(At.ICMS_ALIQ, 18));

		ItemNota item6 = criaItemNota(doc,
				new MapBuilder<At,Number>()
					.put(At.QUANTIDADE, 100).put(At.PRECO, 64.57)
					.put(At.FRETE, 1736.35)
					.put(At.BASE_PIS_COFINS, 11394.94)
					.put(At.PIS_ALIQ, 1.65).put(At.COFINS_ALIQ, 7.6)
					.put(At.DESP_ADUA, 68.61).put(At.SISCOMEX, 45.89)
					.put(At.II_BASE, 8271.09).put(At.II_ALIQ, 14)
					.put(At.ICMS_ALIQ, 18));

		ItemNota item7 = criaItemNota(doc,
				new MapBuilder<At,Number>()
					.put(At.QUANTIDADE, 50).put(At.PRECO, 64.57)
					.put(At.FRETE, 868.17)
					.put(At.BASE_PIS_COFINS, 5697.47)
					.put(At.PIS_ALIQ, 1.65).put(At.COFINS_ALIQ, 7.6)
					.put(At.DESP_ADUA, 34.3).put(At.SISCOMEX, 22.94)
					.put(At.II_BASE, 4135.55).put(At.II_ALIQ, 14)
					.put(At.ICMS_ALIQ, 18));

		// The invoice totals on valorNF are asserted only after preencheComCalculado receives
		// total, while the customs totals are read from total itself.
		TotalNFCalculado total = service.totaliza(doc.getOperacao(), doc.getPessoa(), valorNF, doc.getItens());
		service.preencheComCalculado(valorNF, total);

		assertCurrency(5448, item1.getTotalItem());
		assertCurrency(26.72, item1.getRateio().getDespesaAcessoriaRateada());
		assertCurrency(65.38, item1.getRateio().getSeguroRateado());
		// IPI 345.20 is 5% of 5448 + 1363.98 freight + 26.72 despesa + 65.38 seguro = 6904.08;
		// those three extras are the ones turned on in getBaseIpi.
		assertCurrency(345.20, item1.getIpi().getValor());
		// PIS and COFINS use the declaration's BASE_PIS_COFINS rather than the item total: 9325.52
		// × 1.65% = 153.87 and 9325.52 × 7.6% = 708.74.
		assertCurrency(153.87, item1.getPis().getValor());
		assertCurrency(708.74, item1.getCofins().getValor());
		// The ICMS base sums the item total, freight, despesa, seguro, IPI, PIS, COFINS, siscomex
		// and customs fees to 8207.93, and with setValorIcms(true) the expected base is grossed
		// up: 8207.93 / 0.82 = 10009.67, of which 18% is 1801.74.
		assertCurrency(10009.67, item1.getIcm().getBaseValor());
		assertCurrency(1801.74, item1.getIcm().getValor());
		// ST 630.61 matches 18% of the ICMS base raised by the 35% MVA (10009.67 × 1.35 =
		// 13513.05, giving 2432.35), less the item's own ICMS of 1801.74.
		assertCurrency(630.61, item1.getSt().getValor());

		assertCurrency(6457, item2.getTotalItem());
		assertCurrency(31.67, item2.getRateio().getDespesaAcessoriaRateada());
		assertCurrency(77.49, item2.getRateio().getSeguroRateado());
		assertCurrency(188.02, item2.getPis().getValor());
		assertCurrency(866.02, item2.getCofins().getValor());
		// For item2 the base also takes the II, 8271.12 × 14% = 1157.96, and has no IPI: the sum
		// of 10629.00 divided by 0.82 gives 12962.20.
		assertCurrency(12962.20, item2.getIcm().getBaseValor());
		assertCurrency(2333.20, item2.getIcm().getValor());
		assertCurrency(9685.5, item3.getTotalItem());
		assertCurrency(47.50, item3.getRateio().getDespesaAcessoriaRateada());
		assertCurrency(116.23, item3.getRateio().getSeguroRateado());
		assertCurrency(282.02, item3.getPis().getValor());
		assertCurrency(1299.02, item3.getCofins().getValor());
		assertCurrency(19443.24, item3.getIcm().getBaseValor());
		assertCurrency(3499.78, item3.getIcm().getValor());
		assertCurrency(4519.9, item4.getTotalItem());
		assertCurrency(22.17, item4.getRateio().getDespesaAcessoriaRateada());
		assertCurrency(54.24, item4.getRateio().getSeguroRateado());
		assertCurrency(131.61, item4.getPis().getValor());
		assertCurrency(606.21, item4.getCofins().getValor());
		assertCurrency(9073.51, item4.getIcm().getBaseValor());
		assertCurrency(1633.23, item4.getIcm().getValor());
		assertCurrency(1937.1, item5.getTotalItem());
		assertCurrency(9.50, item5.getRateio().getDespesaAcessoriaRateada());
		assertCurrency(23.25, item5.getRateio().getSeguroRateado());
		assertCurrency(56.40, item5.getPis().getValor());
		assertCurrency(259.80, item5.getCofins().getValor());
		assertCurrency(3888.65, item5.getIcm().getBaseValor());
		assertCurrency(699.96, item5.getIcm().getValor());
		assertCurrency(6457, item6.getTotalItem());
		assertCurrency(31.67, item6.getRateio().getDespesaAcessoriaRateada());
		assertCurrency(77.49, item6.getRateio().getSeguroRateado());
		assertCurrency(188.02, item6.getPis().getValor());
		assertCurrency(866.02, item6.getCofins().getValor());
		assertCurrency(12962.20, item6.getIcm().getBaseValor());
		assertCurrency(2333.20, item6.getIcm().getValor());
		assertCurrency(3228.5, item7.getTotalItem());
		assertCurrency(15.83, item7.getRateio().getDespesaAcessoriaRateada());
		assertCurrency(38.74, item7.getRateio().getSeguroRateado());
		assertCurrency(94.01, item7.getPis().getValor());
		assertCurrency(433.01, item7.getCofins().getValor());
		assertCurrency(6481.07, item7.getIcm().getBaseValor());
		assertCurrency(1166.59, item7.getIcm().getValor());

		assertCurrency(75451.15, valorNF.getTotalNF().getValorTotalNota());
		// The item totals add up: 5448 + 6457 + 9685.5 + 4519.9 + 1937.1 + 6457 + 3228.5 = 37733.
		// The ICMS total of 13467.70 is likewise the sum of the seven item values.
		assertCurrency(37733, valorNF.getTotalNF().getValorTotalItens());
		assertCurrency(345.2, valorNF.getIpi().getValor());
		assertCurrency(1093.95, valorNF.getPis().getValor());
		assertCurrency(5038.82, valorNF.getCofins().getValor());
		assertCurrency(13467.7, valorNF.getIcms().getValor());
		assertCurrency(630.61, valorNF.getIcmsST().getValor());

		// Matches the sum of each item's II base times 14%, each rounded to cents: 1157.96 +
		// 1736.94 + 810.57 + 347.39 + 1157.95 + 578.98 = 5789.79. The next three are plain sums of
		// the per-item siscomex, customs fee and freight inputs.
		assertCurrency(5789.79, total.getTotalII());
		assertCurrency(267.6, total.getTotalSiscomex());
		assertCurrency(400.89, total.getTotalDespesasAdu());
		assertCurrency(10045.71, total.getTotalFrete());
	}

	/**
	 * Builds one item from the map and appends it to doc's items, then appends a matching
	 * ItemDeclaracaoImportacao to the declaration, so both lists keep creation order. doc must
	 * already have a DeclaracaoImportacao, because it is dereferenced without a null check.
	 */
	public ItemNota criaItemNota(DocumentoProprioEntrada doc, MapBuilder<At,Number> prop) {

		Map<At, Number> map = prop.getMap();

		ItemNota item = ItemNotaBuilder.novoItemNota().comNovoId()
			.usandoProdutoComGrade()
			.comQuantidade(map.get(At.QUANTIDADE))
			.comValorUnitario(map.get(At.PRECO))
			.aliquotaIpi(map.get(At.IPI_ALIQ))
			.aliquotaIcms(map.get(At.ICMS_ALIQ))
			.aliquotaPis(map.get(At.PIS_ALIQ))
			.aliquotaCofins(map.get(At.COFINS_ALIQ))
			.constroi();
		((Produto) item.getItem()).setImposto(new ImpostoProduto());
		((Produto) item.getItem()).getImposto().setCstIPI("50");
		item.getSt().setAliquota(BigDecimalUtil.currency(map.get(At.ST_ALIQ)));
		item.getSt().setMva(BigDecimalUtil.currency(map.get(At.ST_MVA)));

		item.setNota(doc);
		if (doc.getItens() == null) doc.setItens(new ArrayList<ItemNota>());

		doc.getItens().add(item);

		// Carries this item's customs values and is tied to the item by setItemNota.
		ItemDeclaracaoImportacao idi = new ItemDeclaracaoImportacao();
		idi.setItemNota(item);
		idi.setSiscomex(BigDecimalUtil.currency(map.get(At.SISCOMEX)));
		idi.setDespesasAduaneiras(BigDecimalUtil.currency(map.get(At.DESP_ADUA)));
		idi.setFrete(BigDecimalUtil.currency(map.get(At.FRETE)));
		idi.setBaseCalcPisCofins(BigDecimalUtil.currency(map.get(At.BASE_PIS_COFINS)));
		idi.getIi().setBase(BigDecimalUtil.currency(map.get(At.II_BASE)));
		idi.getIi().setAliquota(BigDecimalUtil.currency(map.get(At.II_ALIQ)));

		idi.setDeclaracaoImportacao(doc.getDeclaracaoImportacao());
		if (doc.getDeclaracaoImportacao().getItens() == null) { doc.getDeclaracaoImportacao().setItens(new ArrayList<ItemDeclaracaoImportacao>()); }
		doc.getDeclaracaoImportacao().getItens().add(idi);

		return item;

	}

	/**
	 * Both sides are normalized because BigDecimal.equals also compares scale, so 5448 and 5448.00
	 * would otherwise differ.
	 */
	private static void assertCurrency(Number expected, Number actual) {
		// Essa validação evita que o truncate e o round afetem o comportamento do teste
		assertEquals(BigDecimalUtil.currency(expected), BigDecimalUtil.currency(actual));
	}

	/**
	 * Builds an import operation with IPI, ICMS, PIS and COFINS all calculated. The base flags
	 * choose which amounts enter each tax base, and the worked figures in the test follow them;
	 * IPI, for instance, takes only freight, other expenses and insurance.
	 */
	private OperacaoEntrada montaOperacaoImportacao() {
		OperacaoEntrada operacao = new OperacaoEntrada();
		operacao.setNotaImportacao(true);
		operacao.setCalculaIpi(true);
		operacao.setCalculaIcms(true);
		operacao.setCalculaPis(true);
		operacao.setCalculaCofins(true);

		operacao.getBaseIcms().setIpi(true);
		operacao.getBaseIcms().setFrete(true);
		operacao.getBaseIcms().setOutraDespesa(true);
		operacao.getBaseIcms().setSeguro(true);
		operacao.getBaseIcms().setDesconto(true);
		operacao.getBaseIcms().setPis(true);
		operacao.getBaseIcms().setCofins(true);
		operacao.getBaseIcms().setIi(true);
		operacao.getBaseIcms().setIof(true);
		operacao.getBaseIcms().setSiscomex(true);
		operacao.getBaseIcms().setDespesasAduaneiras(true);
		operacao.getBaseIcms().setValorIcms(true);

		operacao.getBaseST().setIpi(true);
		operacao.getBaseST().setFrete(true);
		operacao.getBaseST().setOutraDespesa(true);
		operacao.getBaseST().setSeguro(true);
		operacao.getBaseST().setPis(true);
		operacao.getBaseST().setCofins(true);
		operacao.getBaseST().setIi(true);
		operacao.getBaseST().setIof(true);
		operacao.getBaseST().setSiscomex(true);
		operacao.getBaseST().setDespesasAduaneiras(true);
		operacao.getBaseST().setValorSt(true);

		operacao.getBaseIpi().setFrete(true);
		operacao.getBaseIpi().setOutraDespesa(true);
		operacao.getBaseIpi().setSeguro(true);

		operacao.getBasePis().setFrete(true);
		operacao.getBasePis().setIpi(true);
		operacao.getBasePis().setOutraDespesa(true);
		operacao.getBaseCofins().setFrete(true);
		operacao.getBaseCofins().setIpi(true);
		operacao.getBaseCofins().setOutraDespesa(true);

		operacao.getCalcTotal().setIcms(true);
		operacao.getCalcTotal().setSt(true);
		operacao.getCalcTotal().setPis(true);
		operacao.getCalcTotal().setCofins(true);
		operacao.getCalcTotal().setIi(true);
		operacao.getCalcTotal().setIof(true);
		operacao.getCalcTotal().setSiscomex(true);
		operacao.getCalcTotal().setDespesasAduaneiras(true);

		return operacao;
	}

}
