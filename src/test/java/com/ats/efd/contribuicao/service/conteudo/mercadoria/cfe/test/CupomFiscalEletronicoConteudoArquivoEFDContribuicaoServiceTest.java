/*
 * Tests the CF-e service's C860 and C870 record generation against a single hand-built coupon.
 * setUp wires four jMock mocks into a subclass that makes the protected generators callable from
 * this test. getCfes and montaCfe build one coupon holding one item. That item's SAT data, tax
 * complement and stock item supply every value the tests expect. Each test hands a fresh
 * ConteudoArquivoEFDContribuicao to one generator and reads back the first record stored in it.
 */
package com.ats.efd.contribuicao.service.conteudo.mercadoria.cfe.test;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.bo.InformacaoSATBO;
import com.ats.ecf.model.pojo.ComplementoPedidoItemCFe;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.InformacaoSAT;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC860RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC870RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.mercadoria.cfe.CupomFiscalEletronicoConteudoArquivoEFDContribuicaoService;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CupomFiscalEletronicoConteudoArquivoEFDContribuicaoServiceTest
		extends TestCase {

	/**
	 * A new Mockery is created in every setUp, so expectations set in one test do not carry into
	 * the next.
	 */
	private Mockery mockery;
	private ClasseTestada service;
	private InformacaoSATBO<InformacaoSAT> informacaoSATBO;
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private SpedConfiguracaoService spedConfiguracaoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		mockery = new Mockery();
		service = new ClasseTestada();
		informacaoSATBO = mockery.mock(InformacaoSATBO.class);
		cupomFiscalEletronicoBO = mockery.mock(CupomFiscalEletronicoBO.class);
		decoratorFactory = mockery.mock(DecoratorFactory.class);
		spedConfiguracaoService = mockery.mock(SpedConfiguracaoService.class);
		// The mocks are injected before any generator runs, because the service reaches its
		// collaborators through these setters.
		service.setCupomFiscalEletronicoBO(cupomFiscalEletronicoBO);
		service.setInformacaoSATBO(informacaoSATBO);
		service.setDecoratorFactory(decoratorFactory);
		service.setSpedConfiguracaoService(spedConfiguracaoService);
	}

	public void testGeraC860() {
		final InformacaoSAT sat = new InformacaoSAT();
		sat.setId(4586L);
		sat.setNumeroSerie("000000159");
		// allowing lets buscaTodos be called any number of times, including none, and returns the
		// one SAT whose id 4586 and serial number match those montaCfe puts on the coupon.
		mockery.checking(new Expectations() {
			{
				allowing(informacaoSATBO).buscaTodos();
				will(returnValue(CollectionUtil.listOf(sat)));
			}
		});

		Collection<CupomFiscalEletronico> cfes = getCfes();

		ConteudoArquivoEFDContribuicao conteudo = new ConteudoArquivoEFDContribuicao();

		service.geraC860(conteudo, cfes);

		// The first C860 record is expected to take its emission date from the coupon's order
		// date, 09/06/2017.
		assertEquals(
				((RegistroC860RegistroEFDContribuicao) conteudo
						.getRegistros().iterator().next()).getDataEmissao(),
				DateUtil.stringParaData("09/06/2017"));

	}

	public void testGeraC870() {
		Collection<CupomFiscalEletronico> cfes = getCfes();

		ConteudoArquivoEFDContribuicao conteudo = new ConteudoArquivoEFDContribuicao();

		// The cast succeeds only because getCfes builds an ArrayList.
		service.montaRegC870(conteudo, (List<CupomFiscalEletronico>) cfes);

		// All four checks read the first record. The item code and CFOP come straight from
		// retornaItem and the complement. The complement's three-character CSTs 004 and 009 are
		// expected back as 04 and 09.
		assertEquals(((RegistroC870RegistroEFDContribuicao) conteudo
				.getRegistros().iterator().next()).getCodigoItem(), "00004567");
		assertEquals(((RegistroC870RegistroEFDContribuicao) conteudo
				.getRegistros().iterator().next()).getCfop(), "5201");
		assertEquals(((RegistroC870RegistroEFDContribuicao) conteudo
				.getRegistros().iterator().next()).getCstPis(), "04");
		assertEquals(((RegistroC870RegistroEFDContribuicao) conteudo
				.getRegistros().iterator().next()).getCstCofins(), "09");

	}

	private Collection<CupomFiscalEletronico> getCfes() {
		Collection<CupomFiscalEletronico> retorno = new ArrayList<CupomFiscalEletronico>();

		CupomFiscalEletronico cfe = new CupomFiscalEletronico();

		montaCfe(cfe);

		retorno.add(cfe);

		return retorno;
	}

	private void montaCfe(CupomFiscalEletronico cfe) {
		cfe.setCodigoPedido(1000123);
		cfe.setDataPedido(DateUtil.stringParaData("09/06/2017"));
		// The item below is 1 unit at 40.00 with no discount, which gives the 40.00 items total.
		cfe.setTotalItens(40.);
		cfe.setTotalPedido(50.);
		cfe.setNumeroCupomSat("000123");
		cfe.setNumPdv(1);
		cfe.setItens(new HashSet<PedidoItem>());
		// The coupon gets its own InformacaoSAT instance, separate from the mocked one in
		// testGeraC860, that carries the same id and serial.
		cfe.setInformacaoSAT(new InformacaoSAT());
		cfe.getInformacaoSAT().setId(4586L);
		cfe.getInformacaoSAT().setNumeroSerie("000000159");

		PedidoItem pedItem = new PedidoItem();
		pedItem.setItem(retornaItem());
		pedItem.setQuantidade(1.);
		pedItem.setPreco(40.);
		pedItem.setDescontoPerc(0.);
		pedItem.setDescontoSobreTotalItem(BigDecimalUtil.ZERO);
		pedItem.setDescontoValor(0.);
		pedItem.setTotalItem(40.);
		pedItem.setTotalItemRateado(40.);
		// PIS at 7% of the 40.00 base gives 2.80, and COFINS at 5% of 40.00 gives 2.00, matching
		// the values set below.
		ComplementoPedidoItemCFe compl = new ComplementoPedidoItemCFe();
		compl.setPis(new PisItem());
		compl.getPis().setAliquota(BigDecimalUtil.currency(7));
		compl.getPis().setBaseValor(BigDecimalUtil.currency(40));
		compl.getPis().setCst("004");
		compl.getPis().setValor(BigDecimalUtil.currency(2.8));
		compl.setCofins(new CofinsItem());
		compl.getCofins().setAliquota(BigDecimalUtil.currency(5));
		compl.getCofins().setBaseValor(BigDecimalUtil.currency(40));
		compl.getCofins().setCst("009");
		compl.getCofins().setValor(BigDecimalUtil.currency(2));
		compl.setCfop(new CFOP());
		compl.getCfop().setCfop("5201");
		pedItem.setComplemento(compl);
		cfe.getItens().add(pedItem);
	}

	private Item retornaItem() {
		Item retorno = new Item();
		retorno.setId(5689L);
		retorno.setCodigo("00004567");
		retorno.setDescricao("Testes geração registro.");
		return retorno;
	}

	/**
	 * Each override only redeclares a protected method in this test's package so the test class
	 * can call it, and delegates unchanged to the real implementation.
	 */
	private static class ClasseTestada
			extends
			CupomFiscalEletronicoConteudoArquivoEFDContribuicaoService {

		@Override
		public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
			super.geraConteudo(conteudo);
		}

		@Override
		protected void geraC860(ConteudoArquivoEFDContribuicao conteudo,
				Collection<CupomFiscalEletronico> cfes) {
			super.geraC860(conteudo, cfes);
		}

		@Override
		protected void montaRegC870(ConteudoArquivoEFDContribuicao conteudo,
				List<CupomFiscalEletronico> cfes) {
			super.montaRegC870(conteudo, cfes);
		}

	}
}
