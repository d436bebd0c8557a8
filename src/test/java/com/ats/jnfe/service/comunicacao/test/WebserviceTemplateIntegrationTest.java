/*
 * Runs SOAP integration tests through a JUnit 3 suite: each test is a TestCase that sends a
 * request with a Spring-WS WebServiceTemplate whose transport is an NFeMessageSenderImpl backed by
 * a key/trust store. The abstract base assembles the template by choosing a PKCS12 file keystore
 * or the Windows certificate store, building the sender with a server-certificate validation flag
 * and installing an Axiom SOAP 1.2 message factory. TestaEstado's default runTest formats a
 * status-query body from tpAmb and the state code, adds an nfeCabecMsg SOAP header, posts to its
 * uri and discards the reply. Anonymous subclasses replace runTest: one switches to a SAAJ SOAP
 * 1.1 factory and posts an XML resource, another points the default flow at a local HTTP server
 * that answers 403.
 */
package com.ats.jnfe.service.comunicacao.test;

import br.com.jnfe.base.TpAmb;
import br.com.jnfe.base.TransportKeyStoreBean;
import br.com.jnfe.base.UF;

import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.util.TinyHttpServer;
import com.ats.jnfe.pojo.auxiliar.ServicoWebConfig;
import com.ats.jnfe.service.comunicacao.NFeMessageSender;
import com.ats.jnfe.service.comunicacao.impl.NFeMessageSenderImpl;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;

import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.junit.runner.RunWith;
import org.junit.runners.AllTests;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.client.WebServiceTransportException;
import org.springframework.ws.client.core.SourceExtractor;
import org.springframework.ws.client.core.WebServiceMessageCallback;
import org.springframework.ws.client.core.WebServiceTemplate;
import org.springframework.ws.soap.SoapHeader;
import org.springframework.ws.soap.SoapHeaderElement;
import org.springframework.ws.soap.SoapHeaderException;
import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.SoapVersion;
import org.springframework.ws.soap.axiom.AxiomSoapMessageFactory;
import org.springframework.ws.soap.saaj.SaajSoapMessageFactory;
import org.springframework.xml.transform.StringSource;
import org.w3c.dom.Document;

/**
 * The AllTests runner obtains the tests by calling the static suite() method, so this class
 * declares no annotated test methods of its own.
 */
@RunWith(AllTests.class)
public class WebserviceTemplateIntegrationTest {
	
	final static Logger logger = LoggerFactory.getLogger(WebserviceTemplateIntegrationTest.class);

	/**
	 * Placeholder {0} takes the environment value and {1} the state code; montaXmlConsultaStatus
	 * is the only place that fills them.
	 */
	private static final MessageFormat FORMATO_XML_STATUS = new MessageFormat(
			"<nfes:nfeDadosMsg xmlns:nfes=\"http://www.portalfiscal.inf.br/nfe/wsdl/NfeStatusServico2\"><consStatServ versao=\"2.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\"><tpAmb>{0}</tpAmb><cUF>{1}</cUF><xServ>STATUS</xServ></consStatServ></nfes:nfeDadosMsg>");

	private static final String[] ESTADOS_TESTADOS = {"MG", "MS", "PA", "SP", "PB"};

	// Estados cujo certificado do servidor nao e validado
	private static final Set<String> ESTADOS_SEM_VALIDACAO_CERT = CollectionUtil.setOf("MS");

	/**
	 * Only the test built by testeComunicacaoContagem is added, so no other factory method in this
	 * class runs as part of the suite.
	 */
	public static TestSuite suite() {
		logger.info("Montando a lista dos testes.");
		final TestSuite suite = new TestSuite();

		suite.addTest(testeComunicacaoContagem());

		return suite;
	}

	/**
	 * The request reuses TestaEstado.runTest unchanged, but the uri points at the local server
	 * started below on port 9999.
	 */
	private static TestaEstado testeErro403() {
		return new TestaEstado("Erro 403", UF.MG, TpAmb.HOMOLOGACAO, "http://localhost:9999/", false, false) {

			@Override
			public void runTest() throws Exception {
				final TinyHttpServer mockServer = new TinyHttpServer();
				try {
					// The server is started before super.runTest so the request finds a listener
					// that replies 403 to every call.
					mockServer.naPorta(9999).respostaPadrao(403, "Nao autorizado")
							.inicia();
					super.runTest();
					// fail throws an AssertionFailedError, which the catch below does not
					// intercept, so a request that succeeds makes the test fail.
					fail("Era para dar erro 403.");
				} catch (final WebServiceTransportException e) {
					// A transport exception whose message lacks "[403]" means the call failed for
					// another reason, so it is wrapped and rethrown rather than accepted.
					if (e.getMessage().contains("[403]")) {
						logger.debug("Deu erro 403, conforme esperado.", e);
					} else {
						throw new RuntimeException("Não deu o erro esperado.", e);
					}
				} finally {
					// Closing in finally frees port 9999 on success, on the expected error and on
					// any other failure.
					mockServer.fecha();
				}
			}
		};
	}

	private static TestaEstado testeComunicacaoContagem() {
		final String uri = "http://nfse.contagem.mg.gov.br/NFSEWS/Services.svc";
		// runTest is fully replaced below, so uf, tpAmb and the validation flags passed here have
		// no effect; only the name is reported.
		return new TestaEstado("Comunicação Contagem", UF.MG, TpAmb.HOMOLOGACAO, "http://nfse.contagem.mg.gov.br/NFSEWS/Services.svc", false, false) {
			@Override
			public void runTest() throws Exception {
				logger.info("*** Testando o serviço {} ***", getName());
				// The template is built with server-certificate validation on and the Windows
				// store; its Axiom SOAP 1.2 factory is then replaced by the SAAJ SOAP 1.1 factory
				// below.
				final WebServiceTemplate wt = montaWebserviceTemplate(true, false);
				final SaajSoapMessageFactory mf = new SaajSoapMessageFactory();
				mf.setSoapVersion(SoapVersion.SOAP_11);
				// Outside a Spring container afterPropertiesSet must be called by hand so the
				// factory is initialised before it creates messages.
				mf.afterPropertiesSet();
				wt.setMessageFactory(mf);
				// Unlike headerCallback(uf), this callback sets only the SOAPAction and adds no
				// nfeCabecMsg header.
				final WebServiceMessageCallback headerCallback = new WebServiceMessageCallback() {
					public void doWithMessage(final WebServiceMessage message) throws IOException, TransformerException {
						((SoapMessage) message).setSoapAction("http://tempuri.org/INFSEGeracao/RecepcionarLoteRps");
					}
				};
				// The request body is read from a classpath resource resolved relative to this
				// anonymous class.
				final Document doc = ResourceUtil.resourceXml(getClass(), "recepcionarLoteRpsContagem.xml");
				final String retorno = (String) wt.sendSourceAndReceive(
						"http://nfse.contagem.mg.gov.br/NFSEWS/Services.svc", new DOMSource(doc), headerCallback,
						new SourceExtractor<Object>() {

							// The reply is serialised to a string so it can be logged;
							// assertNotNull only checks that something came back.
							public Object extractData(final Source source) throws IOException, TransformerException {
								return XMLUtil.toString(source);
							}
						});

				assertNotNull(retorno);

				logger.debug("Retorno da prefeitura de Contagem: {}", retorno);

			}
		};
	}

	/**
	 * runTest is abstract, so each subclass writes the whole test instead of relying on TestCase
	 * finding a method by the test name.
	 */
	abstract static class AbtractWTTestCase extends TestCase {

		public AbtractWTTestCase(final String name) {
			super(name);
		}

		protected WebServiceTemplate montaWebserviceTemplate(final boolean validaCertificado, final boolean utilizaA1)
				throws Exception {
			// utilizaA1 picks the PKCS12 file keystore, otherwise the Windows certificate store.
			final TransportKeyStoreBean tks = utilizaA1 ? configuraKeystoreA1TruststoreApplet() : configuraKeystoreWindowsTruststoreApplet();
			final NFeMessageSender sender = montaSender(tks, validaCertificado);
			final AxiomSoapMessageFactory smf = new AxiomSoapMessageFactory();
			smf.setSoapVersion(SoapVersion.SOAP_12);
			// The factory is initialised before being installed, and the template's
			// afterPropertiesSet runs last, after both factory and sender are set.
			smf.afterPropertiesSet();
			final WebServiceTemplate wt = new WebServiceTemplate();
			wt.setMessageFactory(smf);
			wt.setMessageSender(sender);
			wt.afterPropertiesSet();
			return wt;
		}

		protected NFeMessageSender montaSender(final TransportKeyStoreBean tks, final boolean valida) {
			final NFeMessageSenderImpl sender = new NFeMessageSenderImpl();
			sender.setTransportKeyStoreBean(tks);
			sender.setValidaCertificadoServidor(valida);
			return sender;
		}

		/**
		 * Each call builds a new callback bound to the given state, setting the status-service
		 * SOAPAction and an nfeCabecMsg header with version "2.00" and that state's code.
		 */
		protected WebServiceMessageCallback headerCallback(final UF uf) {
			return new WebServiceMessageCallback() {
				public void doWithMessage(final WebServiceMessage message) throws IOException, TransformerException {
					((SoapMessage) message).setSoapAction("http://www.portalfiscal.inf.br/nfe/wsdl/NfeStatusServico2");
					final SoapHeader soapHeader = ((SoapMessage) message).getEnvelope().getHeader();
					addHeader(soapHeader,
							"http://www.portalfiscal.inf.br/nfe/wsdl/NfeStatusServico2",
							"2.00", uf.getCUF());
				}

			};
		}

		protected TransportKeyStoreBean configuraKeystoreA1TruststoreApplet() {
			final TransportKeyStoreBean tks = new TransportKeyStoreBean();
			tks.setKeyStoreProvider("SunJSSE");
			tks.setKeyStoreType("PKCS12");
			tks.setKeyStoreUri(System.getProperty("user.home") + "/certificado_teste_automatico.pfx");
			tks.setKeyStorePassword("KEYSTORE_PASSWORD_PLACEHOLDER");
			tks.setTrustStoreProvider("SUN");
			tks.setTrustStore("c:/eclipse/workspace/NFe_Modelo/extra/truststore/truststore_nfe.jks");
			tks.setTrustStorePassword("TRUSTSTORE_PASSWORD_PLACEHOLDER");

			// afterPropertiesSet throws a checked Exception, which is wrapped so callers need not
			// declare it.
			try {
				tks.afterPropertiesSet();
				return tks;
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}

		protected TransportKeyStoreBean configuraKeystoreWindowsTruststoreApplet() {
			final TransportKeyStoreBean tks = new TransportKeyStoreBean();
			// Keys come from the Windows user store, chosen by alias, so no keystore password is
			// set; the truststore is the same JKS file as in the A1 setup.
			tks.setKeyStoreProvider("SunMSCAPI");
			tks.setKeyStoreType("Windows-MY");
			tks.setKeyStoreAlias("EMPRESA EXEMPLO LTDA:00000000000000");
			tks.setTrustStoreProvider("SUN");
			tks.setTrustStore("c:/eclipse/workspace/NFe_Modelo/extra/truststore/truststore_nfe.jks");
			tks.setTrustStorePassword("TRUSTSTORE_PASSWORD_PLACEHOLDER");

			try {
				tks.afterPropertiesSet();
				return tks;
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}

		protected void addHeader(final SoapHeader soapHeader, final String ns, final String versao, final String cUF)
				throws TransformerFactoryConfigurationError, SoapHeaderException, TransformerException {
			// The header element is created first; each transform then appends one child to it, so
			// versaoDados comes before cUF.
			final SoapHeaderElement soapHeaderElement = soapHeader.addHeaderElement(new QName(ns, "nfeCabecMsg"));

			final StringSource versaoDadosSource = new StringSource("<versaoDados xmlns=\"" + ns + "\">" + versao
					+ "</versaoDados>");
			final String cUFTag = "<cUF xmlns=\"" + ns + "\">";
			final StringSource cUFSource = new StringSource(cUFTag + cUF + "</cUF>");
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.transform(versaoDadosSource, soapHeaderElement.getResult());
			transformer.transform(cUFSource, soapHeaderElement.getResult());
		}

		protected String montaXmlConsultaStatus(final TpAmb tpAmb, final UF uf) {
			// For example, with a tpAmb value of '1' and a state code of "35", the body contains
			// <tpAmb>1</tpAmb><cUF>35</cUF>.
			return FORMATO_XML_STATUS.format(new Object[] { Character.valueOf(tpAmb.getValue()), uf.getCUF() });
		}

		public abstract void runTest() throws Exception;
	}

	static class TestaEstado extends AbtractWTTestCase {
		private final UF uf;
		private final TpAmb tpAmb;
		private final String uri;
		private final boolean validaCertificado;
		private final boolean utilizaA1;

		/**
		 * Validation is not passed in: it is turned off only for states in
		 * ESTADOS_SEM_VALIDACAO_CERT, so UF.MS gives false and UF.MG gives true.
		 */
		public TestaEstado(final String name, final UF uf, final ServicoWebConfig config, final boolean utilizaA1) {
			super(name);
			this.uf = uf;
			this.tpAmb = config.getTpAmb();
			this.uri = config.getUri();
			this.validaCertificado = !ESTADOS_SEM_VALIDACAO_CERT.contains(uf.name());
			this.utilizaA1 = utilizaA1;
		}

		public TestaEstado(final String name, final UF uf, final TpAmb tpAmb, final String uri, final boolean utilizaA1) {
			super(name);
			this.uf = uf;
			this.tpAmb = tpAmb;
			this.uri = uri;
			this.validaCertificado = !ESTADOS_SEM_VALIDACAO_CERT.contains(uf.name());
			this.utilizaA1 = utilizaA1;
		}

		/**
		 * This constructor ignores ESTADOS_SEM_VALIDACAO_CERT and uses the flag given by the
		 * caller.
		 */
		public TestaEstado(final String name, final UF uf, final TpAmb tpAmb, final String uri, final boolean utilizaA1, final boolean validaCertificado) {
			super(name);
			this.uf = uf;
			this.tpAmb = tpAmb;
			this.uri = uri;
			this.validaCertificado = validaCertificado;
			this.utilizaA1 = utilizaA1;
		}

		@Override
		public void runTest() throws Exception {

			logger.info("*** Testando o serviço {} ***", getName());
			final WebServiceTemplate wt = montaWebserviceTemplate(validaCertificado, utilizaA1);
			final WebServiceMessageCallback headerCallback = headerCallback(uf);
			final Document doc = XMLUtil.toDocument(montaXmlConsultaStatus(tpAmb, uf));
			// The extractor returns null, so the reply is discarded and the test passes whenever
			// the exchange completes without an exception.
			wt.sendSourceAndReceive(uri, new DOMSource(doc), headerCallback, new SourceExtractor<Object>() {
				public Object extractData(final Source source) throws IOException, TransformerException {
					return null;
				}
			});
		}
	}
}
