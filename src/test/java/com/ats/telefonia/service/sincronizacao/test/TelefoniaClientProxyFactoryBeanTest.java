/*
 * Tests that TelefoniaClientProxyFactoryBean sends each call to a web service client chosen by the
 * current Filial's Operadora. The factory's ClientProxyFactoryBean is replaced by one whose
 * create() passes the chosen address to a mocked Function, so each test can check which address
 * was used and control which client comes back. The AcessoService.getFilial expectations show that
 * the filial is read on every method call of the returned proxy, not in getObject. They also show
 * that a client for a given address is created once and then reused.
 */
package com.ats.telefonia.service.sincronizacao.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.telefonia.service.sincronizacao.impl.TelefoniaClientProxyFactoryBean;
import com.google.common.base.Function;

import java.util.Properties;

import org.apache.cxf.frontend.ClientProxyFactoryBean;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TelefoniaClientProxyFactoryBeanTest {
	/**
	 * Minimal service interface whose single method lets each test tell which backing client
	 * answered.
	 */
	public static interface InterfaceSobTeste {
		public String getThing();
	}

	/**
	 * Set as the factory's default base; filialPadrao is expected to resolve to it.
	 */
	private static final String ENDERECO_BASE_PADRAO = "http://padrao.exemplo:1234";
	private static final String ENDERECO_BASE_TIM = "http://tim.exemplo:1234";
	private static final String CAMINHO = "/Teste";
	/**
	 * Full addresses are base plus CAMINHO; these are the exact strings the mocked Function must
	 * receive.
	 */
	private static final String ENDERECO_PADRAO = ENDERECO_BASE_PADRAO + CAMINHO;
	private static final String ENDERECO_TIM = ENDERECO_BASE_TIM + CAMINHO;

	private Mockery mockery;

	private TelefoniaClientProxyFactoryBean<InterfaceSobTeste> factory;
	private Function<String, InterfaceSobTeste> criaInterface;
	private AcessoService<Permissao> acessoService;
	private Properties applicationConfigProperties;

	private Filial filialPadrao;
	private Filial filialTim;

	@SuppressWarnings("unchecked")
	@Before
	public void setUp() throws Exception {
		mockery = new Mockery();

		factory = new TelefoniaClientProxyFactoryBean<InterfaceSobTeste>();
		criaInterface = mockery.mock(Function.class);
		acessoService = mockery.mock(AcessoService.class);

		applicationConfigProperties = new Properties();
		// Only TIM has a configured address, under the key that the pattern below produces with
		// tim in lower case.
		applicationConfigProperties.setProperty("webservice.operadora.tim.url", ENDERECO_BASE_TIM);

		factory.setEnderecoBasePadrao(ENDERECO_BASE_PADRAO);
		factory.setCaminho(CAMINHO);
		// {0} is filled per operator; the tests require Operadora.TIM to produce the key
		// webservice.operadora.tim.url.
		factory.setNomePropriedadeEndereco("webservice.operadora.{0}.url");
		factory.setServiceClass(InterfaceSobTeste.class);
		factory.setAcessoService(acessoService);
		factory.setApplicationConfigProperties(applicationConfigProperties);
		// Overrides create() so that no real CXF client is built. getAddress() carries the address
		// the factory selected, and that address becomes the argument the expectations match on.
		factory.setProxyFactory(new ClientProxyFactoryBean() {
			@Override
			public synchronized Object create() {
				return criaInterface.apply(getAddress());
			}
		});

		// Keeps whatever operator the builder fills in; the tests expect it to resolve to the
		// default address.
		filialPadrao = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();

		filialTim = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		// Only this filial is set to TIM, which selects the configured property address.
		filialTim.setOperadora(Operadora.TIM);
	}

	@After
	public void tearDown() throws Exception {
		// Fails the test if any oneOf or exactly expectation went unused, so missing calls fail
		// the test as well as unexpected ones.
		mockery.assertIsSatisfied();
	}

	@Test
	public void testEnderecoPadrao() throws Exception {
		final InterfaceSobTeste wsPadrao = mockery.mock(InterfaceSobTeste.class);

		mockery.checking(new Expectations() {
			{
				oneOf(acessoService).getFilial();
				will(returnValue(filialPadrao));

				oneOf(criaInterface).apply(ENDERECO_PADRAO);
				will(returnValue(wsPadrao));

				oneOf(wsPadrao).getThing();
				will(returnValue("Teste " + ENDERECO_PADRAO));
			}
		});

		// getObject followed by getThing must cause exactly one getFilial, one client creation and
		// one forwarded call.
		Assert.assertEquals("Teste " + ENDERECO_PADRAO, factory.getObject().getThing());
	}

	@Test
	public void testEnderecoTim() throws Exception {
		final InterfaceSobTeste wsTim = mockery.mock(InterfaceSobTeste.class);

		mockery.checking(new Expectations() {
			{
				oneOf(acessoService).getFilial();
				will(returnValue(filialTim));

				oneOf(criaInterface).apply(ENDERECO_TIM);
				will(returnValue(wsTim));

				oneOf(wsTim).getThing();
				will(returnValue("Teste " + ENDERECO_TIM));
			}
		});

		// The TIM filial must route to the base from applicationConfigProperties rather than to
		// the default base.
		Assert.assertEquals("Teste " + ENDERECO_TIM, factory.getObject().getThing());
	}

	@Test
	public void testAmbosEnderecos() throws Exception {
		// jMock needs distinct names when two mocks share one type.
		final InterfaceSobTeste wsPadrao = mockery.mock(InterfaceSobTeste.class, "wsPadrao");
		final InterfaceSobTeste wsTim = mockery.mock(InterfaceSobTeste.class, "wsTim");

		mockery.checking(new Expectations() {
			{
				oneOf(criaInterface).apply(ENDERECO_PADRAO);
				will(returnValue(wsPadrao));

				oneOf(wsPadrao).getThing();
				will(returnValue("Teste " + ENDERECO_PADRAO));

				oneOf(criaInterface).apply(ENDERECO_TIM);
				will(returnValue(wsTim));

				oneOf(wsTim).getThing();
				will(returnValue("Teste " + ENDERECO_TIM));
			}
		});

		// Each getFilial expectation is registered just before its call, so successive calls
		// receive the padrao filial and then the TIM filial in that order.
		mockery.checking(new Expectations() {
			{
				oneOf(acessoService).getFilial();
				will(returnValue(filialPadrao));
			}
		});

		Assert.assertEquals("Teste " + ENDERECO_PADRAO, factory.getObject().getThing());

		mockery.checking(new Expectations() {
			{
				oneOf(acessoService).getFilial();
				will(returnValue(filialTim));
			}
		});

		Assert.assertEquals("Teste " + ENDERECO_TIM, factory.getObject().getThing());
	}

	@Test
	public void testCacheWebservice() throws Exception {
		final InterfaceSobTeste wsTim = mockery.mock(InterfaceSobTeste.class);

		mockery.checking(new Expectations() {
			{
				// Two calls read the filial twice, but the TIM client is created only once, so the
				// factory must reuse the client it built.
				exactly(2).of(acessoService).getFilial();
				will(returnValue(filialTim));

				oneOf(criaInterface).apply(ENDERECO_TIM);
				will(returnValue(wsTim));

				exactly(2).of(wsTim).getThing();
				will(returnValue("Teste " + ENDERECO_TIM));
			}
		});

		Assert.assertEquals("Teste " + ENDERECO_TIM, factory.getObject().getThing());
		Assert.assertEquals("Teste " + ENDERECO_TIM, factory.getObject().getThing());
	}

	@Test
	public void testProxyUnico() throws Exception {
		final InterfaceSobTeste wsPadrao = mockery.mock(InterfaceSobTeste.class, "wsPadrao");
		final InterfaceSobTeste wsTim = mockery.mock(InterfaceSobTeste.class, "wsTim");

		mockery.checking(new Expectations() {
			{
				oneOf(criaInterface).apply(ENDERECO_PADRAO);
				will(returnValue(wsPadrao));

				oneOf(wsPadrao).getThing();
				will(returnValue("Teste " + ENDERECO_PADRAO));

				oneOf(criaInterface).apply(ENDERECO_TIM);
				will(returnValue(wsTim));

				oneOf(wsTim).getThing();
				will(returnValue("Teste " + ENDERECO_TIM));
			}
		});

		// The proxy is obtained before any getFilial expectation exists, so getObject itself must
		// not read the filial.
		final InterfaceSobTeste ws = factory.getObject();

		mockery.checking(new Expectations() {
			{
				oneOf(acessoService).getFilial();
				will(returnValue(filialPadrao));
			}
		});

		Assert.assertEquals("Teste " + ENDERECO_PADRAO, ws.getThing());

		// Same proxy instance with a different filial: this call must now reach the TIM client.
		mockery.checking(new Expectations() {
			{
				oneOf(acessoService).getFilial();
				will(returnValue(filialTim));
			}
		});

		Assert.assertEquals("Teste " + ENDERECO_TIM, ws.getThing());
	}
}
