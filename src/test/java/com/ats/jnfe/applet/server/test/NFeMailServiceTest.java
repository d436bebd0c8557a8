/*
 * Tests NFeMailServiceImpl.enviaEmail against jMock mocks of the DANFE XML service, the report
 * facade, the mail template service, the session service and the decorator factory. setUp injects
 * the mocks through setters and records one decoration expectation. Each test then adds the calls
 * it expects and invokes enviaEmail once. tearDown checks that every oneOf expectation was met.
 * The cases cover a normal send, a send slower than the timeout, a mail configuration error, and a
 * NeoGrid service note that takes a different printing path.
 */
package com.ats.jnfe.applet.server.test;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.util.builder.DocumentoFiscalBuilder;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.util.TemplateMailService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.server.impl.NFeMailServiceImpl;
import com.ats.jnfe.danfe.facade.DanfeRelatorioFacade;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.jnfe.danfe.service.DanfeXmlService;
import com.ats.jnfe.exception.NFeMailException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.jmock.lib.action.CustomAction;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.MailPreparationException;

public class NFeMailServiceTest {

	private static final Logger logger = LoggerFactory.getLogger(NFeMailServiceTest.class);

	/**
	 * A fresh Mockery is made for each test, so expectations never carry over from one test to the
	 * next.
	 */
	private Mockery mockery;
	private NFeMailServiceImpl service;

	private DanfeXmlService danfeXmlService;
	private DanfeRelatorioFacade danfeRelatorioFacade;
	private TemplateMailService templateMailService;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private TemporarioSessaoService sessaoService;

	@Before
	public void setUp() throws Exception {
		mockery = new Mockery();

		service = new NFeMailServiceImpl();

		danfeXmlService = mockery.mock(DanfeXmlService.class);
		danfeRelatorioFacade = mockery.mock(DanfeRelatorioFacade.class);
		templateMailService = mockery.mock(TemplateMailService.class);
		sessaoService = mockery.mock(TemporarioSessaoService.class);
		decoratorFactory = mockery.mock(DecoratorFactory.class);

		service.setDanfeXmlService(danfeXmlService);
		service.setFachadaRelatorio(danfeRelatorioFacade);
		service.setTemplateMailService(templateMailService);
		service.setDecoratorFactory(decoratorFactory);
		service.setSessaoService(sessaoService);

		mockery.checking(new Expectations() {
			{
				// This oneOf applies to every test, so each one must make exactly one decora call
				// for tearDown to pass, including the tests that end in an exception.
				oneOf(decoratorFactory).decora(with(any(Object.class)));
				will(new CustomAction("Decora o objeto") {
					@Override
					public Object invoke(Invocation invocation) throws Throwable {
						Object param = invocation.getParameter(0);
						// Only a Pessoa argument gets a PessoaDecorator; any other type throws
						// AssertionError out of the mocked call.
						if (param instanceof Pessoa) {
							return new PessoaDecorator((Pessoa) param);
						} else {
							throw new AssertionError("Não foi possível decorar o tipo " + param.getClass());
						}
					}
				});
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		// Fails the test if an expected oneOf call, such as the decoration or the PDF print, never
		// happened.
		mockery.assertIsSatisfied();
	}

	@Test
	public void envioEmail() {
		// Builders fill the document with a client and a filial; the attached NotaFiscalEletronica
		// has no fields set here.
		final DocumentoSaida documento = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).daPessoa(ClienteBuilder.clientePreenchido(Cliente.class).constroi()).daFilial(PessoaBuilder.pessoaPreenchida(Filial.class).constroi()).constroi();
		NotaFiscalEletronica nfe = new NotaFiscalEletronica();
		documento.setNotaFiscalEletronica(nfe);

		checkingMontagemEmailNFe(documento);

		mockery.checking(new Expectations() {
			{
				// The fifth argument must be exactly "danfe", the template of the normal path;
				// every other argument matches anything.
				oneOf(templateMailService).enviarEmail(with(any(Remetente.class)), with(any(List.class)), with(any(String.class)), with(any(Collection.class)), with("danfe"), with(any(Map.class)));

				// Ignora a invocação
				allowing(sessaoService).criaContextoTemporario();
			}
		});

		// The test passes if the calls match the expectations; no return value is checked.
		service.enviaEmail(documento);
	}

	@Test
	public void envioEmailAtrasoEnvio() {
		final DocumentoSaida documento = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).daPessoa(ClienteBuilder.clientePreenchido(Cliente.class).constroi()).daFilial(PessoaBuilder.pessoaPreenchida(Filial.class).constroi()).constroi();
		NotaFiscalEletronica nfe = new NotaFiscalEletronica();
		documento.setNotaFiscalEletronica(nfe);

		checkingMontagemEmailNFe(documento);

		mockery.checking(new Expectations() {
			{
				oneOf(templateMailService).enviarEmail(with(any(Remetente.class)), with(any(List.class)), with(any(String.class)), with(any(Collection.class)), with("danfe"), with(any(Map.class)));
				// Simula uma demora
				will(MockUtil.waitMilliseconds(1500));

				// Ignora a invocação
				allowing(sessaoService).criaContextoTemporario();
			}
		});

		try {
			// One second is shorter than the 1500 ms the mocked send takes, so enviaEmail must
			// give up and throw NFeMailException.
			service.setTimeoutSegundos(1);

			service.enviaEmail(documento);

			// Não deveria chegar aqui: o envio deve expirar.
			Assert.fail("Era para expirar a invocação.");
		} catch (NFeMailException e) {
			logger.debug("Deu o erro de expiração de email, conforme esperado.", e);
		}
	}

	@Test
	public void envioEmailConfiguracaoIncorreta() {
		final DocumentoSaida documento = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).daPessoa(ClienteBuilder.clientePreenchido(Cliente.class).constroi()).daFilial(PessoaBuilder.pessoaPreenchida(Filial.class).constroi()).constroi();
		NotaFiscalEletronica nfe = new NotaFiscalEletronica();
		documento.setNotaFiscalEletronica(nfe);

		checkingMontagemEmailNFe(documento);

		mockery.checking(new Expectations() {
			{
				oneOf(templateMailService).enviarEmail(with(any(Remetente.class)), with(any(List.class)), with(any(String.class)), with(any(Collection.class)), with("danfe"), with(any(Map.class)));
				// Simula uma configuração de email incorreta
				will(throwException(new MailPreparationException("A configuração do email está incorreta.")));

				// Ignora a invocação
				allowing(sessaoService).criaContextoTemporario();
			}
		});

		try {
			// The timeout is set, but the mocked send fails at once, so the failure must reach the
			// caller as a MailPreparationException.
			service.setTimeoutSegundos(1);

			service.enviaEmail(documento);

			// Não deveria chegar aqui: o envio deve falhar.
			Assert.fail("Era dar erro de configuração.");
		} catch (MailPreparationException e) {
			logger.debug("Deu o erro de configuração, conforme esperado.", e);
		}
	}

	@Test
	public void envioEmailNotaServicoNeoGridCidadeSemNfse() {
		// A NeoGrid service note of a filial whose city has no NFS-e entry: the DANFE is printed
		// with the general service model and the mail goes out.
		Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		// A new Endereco and Cidade replace the builder's address, so the filial's city carries
		// nothing but the IBGE code.
		filial.setEndereco(new Endereco());
		filial.getEndereco().setCidade(new Cidade());
		filial.getEndereco().getCidade().setCodigoIBGE(9999999);
		final DocumentoSaida documento = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).daPessoa(ClienteBuilder.clientePreenchido(Cliente.class).constroi()).daFilial(filial).constroi();
		NotaFiscalEletronica nfe = new NotaFiscalEletronica();
		// These two settings set this case apart from envioEmail; the expectations below require
		// the template "danfeServico" instead of "danfe".
		nfe.setTipoNotaEletronica(TipoNotaEletronica.PREFEITURA);
		nfe.setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica.NEOGRID);
		documento.setNotaFiscalEletronica(nfe);

		mockery.checking(new Expectations() {
			{
				// No montaXmlDanfe or listaRelatorios expectation is set here, and jMock fails on
				// unexpected calls. So this path must print the PDF without building the DANFE XML
				// or listing reports.
				oneOf(danfeRelatorioFacade).imprime(with(any(Relatorio.class)), with(any(DanfeFilter.class)), with(FormatoRelatorio.PDF), with(any(OpcaoAdicional.class)), with(any(OutputStream.class)));
				oneOf(templateMailService).enviarEmail(with(any(Remetente.class)), with(any(List.class)), with(any(String.class)), with(any(Collection.class)), with("danfeServico"), with(any(Map.class)));
				allowing(sessaoService).criaContextoTemporario();
			}
		});

		service.enviaEmail(documento);
	}

	/**
	 * Records the three calls of the normal DANFE build. montaXmlDanfe returns a minimal XML
	 * document, listaRelatorios returns a single empty Relatorio, and imprime must be called once
	 * in PDF format. Every test that uses this helper must make all three calls.
	 */
	private void checkingMontagemEmailNFe(final DocumentoSaida documento) {
		mockery.checking(new Expectations() {
			{
				// Define o XML
				oneOf(danfeXmlService).montaXmlDanfe(documento);
				will(returnValue(XMLUtil.toDocument("<xmlDanfeTeste />")));

				// Busca o primeiro relatório que será usado
				oneOf(danfeRelatorioFacade).listaRelatorios();
				will(returnValue(Collections.singleton(new Relatorio())));

				// Imprime o relatório
				oneOf(danfeRelatorioFacade).imprime(with(any(Relatorio.class)), with(any(DanfeFilter.class)), with(FormatoRelatorio.PDF), with(any(OpcaoAdicional.class)), with(any(OutputStream.class)));
			}
		});
	}

}
