/*
 * Tests for ReducaoZConteudoArquivoEFDService, written in JUnit 3 style with jMock standing in for
 * the services and business objects it calls. Each test builds plain model objects, registers the
 * mock replies it needs, and then calls the service through ClasseTestada, a subclass that exposes
 * the protected methods. setUp gives every test a fresh Mockery and subject with an ItemBO mock
 * already wired in. Other collaborators are created and injected inside the test that needs them.
 */
package com.ats.efd.service.conteudo.mercadoria.ecf.test;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ReducaoZArquivoECF;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC405RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC410RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC460RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC470RegistroEFD;
import com.ats.efd.model.pojo.enumeration.PerfilArquivoEFD;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.efd.service.conteudo.mercadoria.ecf.ReducaoZConteudoArquivoEFDService;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ReducaoZConteudoArquivoEFDServiceTest extends TestCase {

	private Mockery mockery;
	private ClasseTestada classeTestada;

	private ItemBO<Item> itemBO;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// A new Mockery for each test keeps expectations registered by one test from matching
		// calls in another.
		mockery = new Mockery();

		classeTestada = new ClasseTestada();

		// Injected for every test because montaItensCupomFiscal's test registers its item lookup
		// on this same mock.
		itemBO = mockery.mock(ItemBO.class);
		classeTestada.setItemBO(itemBO);
	}

	/**
	 * The ECF rate (18) must win over the plain ICMS rate (10).
	 */
	public void testObtemAliquotaICMS() {
		PedidoItem pedIt = new PedidoItem();

		ComplementoECFItem complementoECFItem = new ComplementoECFItem();
		complementoECFItem.setAliquotaICMS(10d);
		complementoECFItem.setAliquotaICMSECF(18d);

		pedIt.setComplemento(complementoECFItem);

		BigDecimal aliquota = classeTestada.obtemAliquotaICMS(pedIt);

		// The expected value goes through the same currency helper as the result because
		// BigDecimal.equals compares scale as well as value, so 18 and 18.00 would not be equal.
		assertEquals(BigDecimalUtil.currency(new BigDecimal(18)), aliquota);
	}

	/**
	 * A zero rated total with quantity 1 is expected to come out as 0.01 in the C470 item value.
	 */
	public void testMontaItensCupomFiscal() {

		CupomFiscal cupom = new CupomFiscal();
		// The item set must exist before the add below, which would otherwise fail on a null
		// collection.
		cupom.setItens(new HashSet<>());

		final PedidoItem itemCupom = new PedidoItem();
		itemCupom.setItem(new Item());
		itemCupom.setTotalItemRateado(0d);
		itemCupom.setQuantidade(1d);
		itemCupom.setQuantidadeConvertida(1d);

		cupom.getItens().add(itemCupom);
		cupom.setFilial(new Filial());
		cupom.setPessoa(new Cliente());
		cupom.setCancelado(false);

		PessoaDecorator filialDec = new PessoaDecorator(cupom.getFilial());
		PessoaDecorator clieDecorator = new PessoaDecorator(cupom.getPessoa());

		mockery.checking(new Expectations() {
			{
				// With "allowing", the lookup may run any number of times, including none, and it
				// returns the cupom's own Item unchanged; a lookup with any other argument would
				// fail the test as unexpected.
				allowing(itemBO).busca(itemCupom.getItem());
				will(returnValue(itemCupom.getItem()));
			}
		});

		List<RegistroC470RegistroEFD> regs = classeTestada.montaItensCupomFiscal(cupom, filialDec, clieDecorator);
		// next() throws if the list is empty, so this line also requires the service to produce at
		// least one C470 for the single item.
		RegistroC470RegistroEFD regProcessado = regs.iterator().next();

		assertEquals(BigDecimalUtil.currency(new BigDecimal(0.01)), regProcessado.getValorItem());

	}
	
	/**
	 * Ties must go to the even last digit: 12.865 gives 12.86, 12.875 gives 12.88 and 667.485
	 * gives 667.48. Non-ties round normally.
	 */
	public void testArredondaValorBematechMP4000THFI() {

		// With two arguments of types double and Double, these calls resolve to
		// assertEquals(Object, Object), so each result must be exactly equal to the literal, with
		// no tolerance. Here the third decimal is 2, so 12.6520 rounds down to 12.65, while 12.658
		// rounds up to 12.66.
		assertEquals(12.65,classeTestada.arredondaValorBematechMP4000THFI(12.6520));
		assertEquals(12.66,classeTestada.arredondaValorBematechMP4000THFI(12.658));
		assertEquals(12.86, classeTestada.arredondaValorBematechMP4000THFI(12.865));
		assertEquals(12.88, classeTestada.arredondaValorBematechMP4000THFI(12.875));
		// Below the midpoint, 58.93497 stays at 58.93, and above it, 93.58746 goes to 93.59.
		assertEquals(58.93, classeTestada.arredondaValorBematechMP4000THFI(58.93497));
		assertEquals(93.59, classeTestada.arredondaValorBematechMP4000THFI(93.58746));
		assertEquals(667.48, classeTestada.arredondaValorBematechMP4000THFI(667.47560));
		// 667.48560 is past the midpoint and goes up to 667.49, while the exact tie 667.48500 on
		// the next line keeps the even 8.
		assertEquals(667.49, classeTestada.arredondaValorBematechMP4000THFI(667.48560));
		assertEquals(667.48, classeTestada.arredondaValorBematechMP4000THFI(667.48500));

	}

	/**
	 * C410 must receive the sum of the C460 values: PIS 0.65 + 0.05 = 0.70, COFINS 0.95 + 0.25 =
	 * 1.20.
	 */
	public void testTotalizaPisCofins() {

		ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();

		RegistroC410RegistroEFD reg = new RegistroC410RegistroEFD();
		// Both totals start at zero, so after totalizing they must hold exactly the two C460 sums.
		reg.setValorPIS(BigDecimalUtil.ZERO);
		reg.setValorCOFINS(BigDecimalUtil.ZERO);
		// The C410 is added first; the assertions below read it back with get(0).
		conteudo.getRegistros().add(reg);

		RegistroC460RegistroEFD reg1 = new RegistroC460RegistroEFD();
		// BigDecimal from a double is inexact, so the assertions compare both sides after currency
		// rounding.
		reg1.setValorPIS(new BigDecimal(0.65));
		reg1.setValorCOFINS(new BigDecimal(0.95));

		conteudo.getRegistros().add(reg1);

		RegistroC460RegistroEFD reg2 = new RegistroC460RegistroEFD();
		reg2.setValorPIS(new BigDecimal(0.05));
		reg2.setValorCOFINS(new BigDecimal(0.25));

		conteudo.getRegistros().add(reg2);

		classeTestada.totalizaPisCofins(conteudo);

		// Both sides are rounded by currency, so the inexact double expansions of 0.65 + 0.05
		// still compare equal to 0.70.
		assertEquals(BigDecimalUtil.currency(new BigDecimal(0.7)),
				BigDecimalUtil.currency(((RegistroC410RegistroEFD) conteudo.getRegistros().get(0)).getValorPIS()));

		assertEquals(BigDecimalUtil.currency(new BigDecimal(1.2)),
				BigDecimalUtil.currency(((RegistroC410RegistroEFD) conteudo.getRegistros().get(0)).getValorCOFINS()));

	}

	/**
	 * Profile A builds no totalizers. A day with sales keeps the RZ's gross sale in its C405 and
	 * gets the C410 that the day's C460 records add their PIS and COFINS onto.
	 */
	@SuppressWarnings("unchecked")
	public void testGeraConteudoPerfilA() {
		final ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();
		conteudo.getFiltro().setFilial(new Filial());
		conteudo.getFiltro().getEcf().setNumeroSerieImpressora("");

		final ParametroSpedLivrosFiscais config = new ParametroSpedLivrosFiscais();
		config.setGeral(new ParametroGeralSped());
		config.getGeral().setPerfilArquivo(PerfilArquivoEFD.PERFIL_A);

		final ReducaoZ rz = new ReducaoZ();
		rz.setRegistro(new ReducaoZArquivoECF());
		rz.getRegistro().setDataMovimento(DateUtil.stringParaData("10/08/2010"));
		rz.getRegistro().setVendaBrutaDiaria(100d);

		final SpedConfiguracaoService spedConfiguracaoService = mockery.mock(SpedConfiguracaoService.class);
		final ReducaoZBO<ReducaoZ> reducaoZBO = mockery.mock(ReducaoZBO.class);
		final CupomFiscalFlushingBO cupomFiscalBO = mockery.mock(CupomFiscalFlushingBO.class);
		final PessoaBO<Pessoa> pessoaBO = mockery.mock(PessoaBO.class);
		final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory = mockery.mock(DecoratorFactory.class);
		mockery.checking(new Expectations() {
			{
				// jMock matches arguments with equals, so this reply only applies when the service
				// asks for the filial held by the filter.
				allowing(spedConfiguracaoService).carrega(conteudo.getFiltro().getFilial());
				will(returnValue(config));
				allowing(reducaoZBO).listaReducoes(conteudo.getFiltro());
				// A single Redução Z is listed, so the content must hold the records for exactly
				// one day.
				will(returnValue(Arrays.asList(rz)));
				// Any period and any string give an empty map.
				allowing(cupomFiscalBO).totalizaAcrescimosCupons(with(any(Periodo.class)), with(any(String.class)));
				will(returnValue(new HashMap<Date, Double>()));
				allowing(cupomFiscalBO).flush();
				allowing(pessoaBO).busca(conteudo.getFiltro().getFilial());
				will(returnValue(conteudo.getFiltro().getFilial()));
				allowing(decoratorFactory).decora(with(any(Object.class)));
				// Whatever object is passed in, the factory returns a decorator over the filter's
				// filial.
				will(returnValue(new PessoaDecorator(conteudo.getFiltro().getFilial())));
			}
		});
		// The collaborators are injected after the expectations are registered and before
		// geraConteudo runs.
		classeTestada.setSpedConfiguracaoService(spedConfiguracaoService);
		classeTestada.setReducaoZBO(reducaoZBO);
		classeTestada.setCupomFiscalBO(cupomFiscalBO);
		classeTestada.setPessoaBO(pessoaBO);
		classeTestada.setDecoratorFactory(decoratorFactory);

		classeTestada.geraConteudo(conteudo);

		// The C405 must be first in the list and carry the gross sale of 100, and the C410 must
		// follow directly at index 1.
		assertEquals(100d, ((RegistroC405RegistroEFD) conteudo.getRegistros().get(0)).getValorVendaBruta());
		assertTrue(conteudo.getRegistros().get(1) instanceof RegistroC410RegistroEFD);
	}

	/**
	 * Joins the two BO interfaces so that one mock can answer both the cupom totalizing call and
	 * flush, as the service's cupom BO has to.
	 */
	private interface CupomFiscalFlushingBO extends BaseCupomFiscalBO<CupomFiscal>, FlushingBO<CupomFiscal> {
	}

	/**
	 * The overrides only delegate. They make the protected methods callable from this test, which
	 * lives in another package.
	 */
	private static class ClasseTestada extends ReducaoZConteudoArquivoEFDService {

		@Override
		protected BigDecimal obtemAliquotaICMS(PedidoItem item) {
			return super.obtemAliquotaICMS(item);
		}

		@Override
		protected List<RegistroC470RegistroEFD> montaItensCupomFiscal(CupomFiscal cupom, PessoaDecorator filialDec,
				PessoaDecorator clieDecorator) {

			return super.montaItensCupomFiscal(cupom, filialDec, clieDecorator);
		}

		@Override
		protected Double arredondaValorBematechMP4000THFI(Double valor) {
			return super.arredondaValorBematechMP4000THFI(valor);
		}

		@Override
		protected void totalizaPisCofins(ConteudoArquivoEFD conteudo) {
			super.totalizaPisCofins(conteudo);
		}
	}
}
