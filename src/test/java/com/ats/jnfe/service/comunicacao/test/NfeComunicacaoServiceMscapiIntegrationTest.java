/*
 * Runs NfeComunicacaoService calls with the same Spring contexts plus
 * jnfe-mscapi-context-test.xml: status, lot send, receipt query, event, inutilização, situation
 * query, and a download of one fixed key. Sample XML documents come from classpath resources, and
 * every call uses the emitter from NfeComunicacaoTestData, rebuilt in SCAN mode before each test.
 * The full-flow tests build a lot from generated notes with NfeXmlService, sign it and send it.
 * They then query the receipt with the returned nRec, reject any protocol whose message mentions a
 * rejection, and query each note's situation. The applet command executor's inicia(0L) is called
 * from a @Before method guarded by an instance flag.
 */
package com.ats.jnfe.service.comunicacao.test;

import br.com.jnfe.base.NFe;
import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;
import br.com.jnfe.base.TransportKeyStoreBean;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.jnfe.applet.client.ComandoAppletNFeExecutor;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsStatServ;
import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.pojo.auxiliar.RetEvento;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;
import com.ats.jnfe.pojo.auxiliar.RetNFeDownload;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.comunicacao.NfeComunicacaoService;
import com.ats.jnfe.service.comunicacao.NfeXmlService;
import com.ats.jnfe.service.comunicacao.test.util.NfeComunicacaoTestData;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.List;

import javax.annotation.Resource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.w3c.dom.Document;

/**
 * jnfe-mscapi-context-test.xml is listed last; with Spring XML contexts, a bean defined again in a
 * later file replaces an earlier definition of the same name.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {"classpath:/META-INF/spring-jnfe-base.xml",
		"classpath:/META-INF/spring-jnfe-custom.xml",
		"classpath:/META-INF/applet/applet-client-context.xml",
		"classpath:/META-INF/applet/applet-common-context.xml",
		"classpath:/META-INF/applet/applet-server-context.xml",
		"classpath:/META-INF/applet/applet-client-security-context.xml",
		"classpath:/conf/spring/jnfe/jnfe-config-context-test.xml",
		"classpath:/conf/spring/jnfe/jnfe-mscapi-context-test.xml" })
public class NfeComunicacaoServiceMscapiIntegrationTest {

	private static final Logger logger = LoggerFactory.getLogger(NfeComunicacaoServiceMscapiIntegrationTest.class);

	private NfeComunicacaoService nfeComunicacaoService;

	private NfeXmlService nfeXmlService;

	private ComandoAppletNFeExecutor comandoAppletNFeExecutor;

	private TransportKeyStoreBean transportKeyStore;

	// An instance field: JUnit 4 creates a new test instance for each test method, so this starts
	// false every time and inicia(0L) runs before every test.
	private boolean executorComandoIniciado;
	
	private NfeComunicacaoTestData dados;

	@Before
	public void iniciaExecutorComando() {
		if (executorComandoIniciado) {
			return;
		}
		executorComandoIniciado = true;
		getComandoAppletNFeExecutor().inicia(0L);
	}

	// Passes as long as the status reply and its cStat are non-null, whatever that cStat is.
	@Test
	public void testNfeStatusServicoNF() {
		RetConsStatServ ret = getNfeComunicacaoService().nfeStatusServicoNF(dados.getEmitente(), TpAmb.HOMOLOGACAO);
		Assert.assertNotNull(ret);
		Assert.assertNotNull(ret.getCStat());
	}

	@Test
	public void nfeDownloadNF() {
		// Unlike the other tests, this one uses the PRODUCAO environment and a fixed key string,
		// then requires at least one retNFe entry whose first element has a procNFe.
		RetDownloadNFe ret = getNfeComunicacaoService().downloadNFe("35130652618139003031550060000002311008628881", dados.getEmitente(), TpAmb.PRODUCAO);
		Assert.assertNotNull(ret);
		Assert.assertNotNull(ret.getCStat());
		Assert.assertFalse(ret.getRetNFe().isEmpty());
		Assert.assertNotNull(ret.getRetNFe().iterator().next().getProcNFe());
	}

	@Test
	public void nfeEnvioLote() {
		Document doc = carregaXMLTeste("enviNFe");
		// Signing must come before sending; the signed Document returned replaces doc.
		doc = getNfeComunicacaoService().nfeAssinaturaLote(doc);
		RetEnviNFe ret = getNfeComunicacaoService().nfeEnvioLote(doc, dados.getEmitente(), TpAmb.HOMOLOGACAO);
		Assert.assertNotNull(ret);
		Assert.assertNotNull(ret.getCStat());
	}

	@Test
	public void nfeRetRecepcao() {
		Document doc = carregaXMLTeste("consReciNFe");
		// The three-argument nfeRetRecepcao overload returns RetEnviNFe, while the full flow uses
		// the four-argument overload returning RetConsReciNFe.
		RetEnviNFe ret = getNfeComunicacaoService().nfeRetRecepcao(doc, dados.getEmitente(), TpAmb.HOMOLOGACAO);
		Assert.assertNotNull(ret);
		Assert.assertNotNull(ret.getCStat());
	}

	@Test
	public void nfeEventoNF() {
		System.out.println("******* " + System.getProperty("https.protocols"));

		// These properties are JVM-wide and remain set for tests that run later in the same JVM;
		// the printed https.protocols value is read before they change.
		System.setProperty("java.net.preferIPv4Stack", "true");
		System.setProperty("com.sun.net.ssl.enableECC", "false");
		System.setProperty("jsse.enableSNIExtension", "false");
		

		Document doc = carregaXMLTeste("envEvento");
		// The sample envEvento document is sent as a CANCELAMENTO event.
		RetEnvEvento ret = getNfeComunicacaoService().nfeRecepcaoEvento(doc, dados.getEmitente(), TpAmb.HOMOLOGACAO, TipoEventoNFE.CANCELAMENTO);
		Assert.assertNotNull(ret);
		Assert.assertNotNull(ret.getCStat());
		Assert.assertNotNull(ret.getRetEventos());
		Assert.assertFalse(ret.getRetEventos().isEmpty());

		// Inspects only the first event, which the isEmpty assertion above guarantees exists.
		RetEvento retEvento = CollectionUtil.primeiro(ret.getRetEventos());

		Assert.assertNotNull(retEvento);
		Assert.assertNotNull(retEvento.getVersao());
		Assert.assertNotNull(retEvento.getInfEvento());
		Assert.assertNotNull(retEvento.getInfEvento().getVerAplic());
		Assert.assertNotNull(retEvento.getInfEvento().getCStat());
		Assert.assertNotNull(retEvento.getInfEvento().getXMotivo());
	}

	@Test
	public void nfeInutilizacaoNF() {
		Document doc = carregaXMLTeste("inutNFe");
		RetInutNFe ret = getNfeComunicacaoService().nfeInutilizacaoNF(doc, dados.getEmitente(), TpAmb.HOMOLOGACAO);
		Assert.assertNotNull(ret);
		Assert.assertNotNull(ret.getCStat());
	}

	@Test
	public void nfeConsultaNF() {
		Document doc = carregaXMLTeste("consSitNFe");
		RetConsSitNFe ret = getNfeComunicacaoService().nfeConsultaNF(doc, dados.getEmitente(), TpAmb.HOMOLOGACAO);
		Assert.assertNotNull(ret);
		Assert.assertNotNull(ret.getCStat());
	}

	@Test
	public void testeCompletoNormal() {
		// Sends a single-note list; the Simples Nacional variant below only swaps criaNFe for
		// criaNFeSN.
		List<NFe> notas = CollectionUtil.listOf(dados.criaNFe());
		assertEnvioCompleto(notas);
	}

	@Test
	public void testeCompletoSimplesNacional() {
		List<NFe> notas = CollectionUtil.listOf(dados.criaNFeSN());
		assertEnvioCompleto(notas);
	}

	// Each step feeds the next: montaLote gives the EnvNFe, montaXmlLote the Document to sign, the
	// send reply supplies nRec, and the receipt query needs that nRec.
	protected void assertEnvioCompleto(List<NFe> notas) {
		logger.info("Montando o XML da nota");
		EnvNFe envNFe = getNfeXmlService().montaLote(notas, ProcEmi.APLICATIVO_CONTRIB, TpAmb.HOMOLOGACAO);
		Document docEnv = getNfeXmlService().montaXmlLote(notas, envNFe);
		docEnv = getNfeComunicacaoService().nfeAssinaturaLote(docEnv);

		logger.info("Enviando a nota");
		RetEnviNFe retEnvi = getNfeComunicacaoService().nfeEnvioLote(docEnv, dados.getEmitente(), TpAmb.HOMOLOGACAO);
		Assert.assertNotNull(retEnvi);
		Assert.assertNotNull(retEnvi.getCStat());
		// Requires cStat "103", compared as a String, before the reply's nRec is used.
		Assert.assertEquals("103", retEnvi.getCStat());

		// montaXmlRetRecepcao reads the receipt number from envNFe, so it is copied there first.
		envNFe.setNRec(retEnvi.getNRec());

		logger.info("Verificando o retorno");
		Document docRet = getNfeXmlService().montaXmlRetRecepcao(envNFe);
		// The value 3 is passed unchanged to the four-argument nfeRetRecepcao overload.
		RetConsReciNFe retRec = getNfeComunicacaoService().nfeRetRecepcao(docRet, dados.getEmitente(), TpAmb.HOMOLOGACAO, 3);
		Assert.assertNotNull(retRec);
		Assert.assertNotNull(retRec.getCStat());

		// Each protocol's xMotivo is trimmed, lowercased and passed through
		// StringUtil.removeAcentos; if it then contains "rejeicao", the assertion fails with
		// xMotivo as the message, e.g. " Rejeicao: x " becomes "rejeicao: x".
		for (ProtNFe prot : retRec.getProtNFe()) {
			logger.debug("Retorno: {} - {}", prot.getCStat(), prot.getXMotivo());
			Assert.assertFalse(
					prot.getXMotivo(),
					StringUtil.removeAcentos(prot.getXMotivo().trim().toLowerCase())
							.contains("rejeicao"));
		}

		logger.info("Consultando situação.");
		for (NFe nFe : notas) {
			((JNFe) nFe).setTpAmb(TpAmb.HOMOLOGACAO);
			Document docSit = getNfeXmlService().montaXmlConsulta(nFe);
			RetConsSitNFe retSit = getNfeComunicacaoService().nfeConsultaNF(docSit, dados.getEmitente(), TpAmb.HOMOLOGACAO);
			Assert.assertNotNull(retSit);
			Assert.assertNotNull(retSit.getCStat());
		}
	}

	// "inutNFe", for example, resolves to resource/inutNFe.xml in this class's package and is
	// parsed namespace-aware without validation. A missing resource makes parse throw
	// IllegalArgumentException, and the catch wraps any failure in a RuntimeException.
	private Document carregaXMLTeste(String nome) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setValidating(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream in = this.getClass().getResourceAsStream(MessageFormat.format("resource/{0}.xml", nome));
			return db.parse(in, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// New SCAN-mode data before each test; its getEmitente result is passed to every service call
	// in this class.
	@Before
	public void setUp() {
		dados = new NfeComunicacaoTestData(NfeComunicacaoTestData.TipoTeste.SCAN);
	}

	// Both this getter and getNfeXmlService throw ConfigurationException instead of returning a
	// null field.
	public NfeComunicacaoService getNfeComunicacaoService() {
		if (nfeComunicacaoService == null) {
			throw new ConfigurationException("Serviço de comunicações da NFe não informado.");
		}
		return nfeComunicacaoService;
	}

	@Resource(name = "nfeComunicacaoService")
	public void setNfeComunicacaoService(NfeComunicacaoService nfeComunicacaoService) {
		this.nfeComunicacaoService = nfeComunicacaoService;
	}

	public NfeXmlService getNfeXmlService() {
		if (nfeXmlService == null) {
			throw new ConfigurationException("Serviço de XML não informado.");
		}
		return nfeXmlService;
	}

	@Resource(name = "nfeXmlService")
	public void setNfeXmlService(NfeXmlService nfeXmlService) {
		this.nfeXmlService = nfeXmlService;
	}

	// Returns the field without a null check, unlike the two service getters.
	public ComandoAppletNFeExecutor getComandoAppletNFeExecutor() {
		return comandoAppletNFeExecutor;
	}

	// With no name given, Spring's @Resource resolves the bean by the property name
	// comandoAppletNFeExecutor, then falls back to matching by type.
	@Resource
	public void setComandoAppletNFeExecutor(ComandoAppletNFeExecutor comandoAppletNFeExecutor) {
		this.comandoAppletNFeExecutor = comandoAppletNFeExecutor;
	}

	public TransportKeyStoreBean getTransportKeyStore() {
		return transportKeyStore;
	}

	@Resource(name = "transportKeyStore")
	public void setTransportKeyStore(TransportKeyStoreBean transportKeyStore) {
		this.transportKeyStore = transportKeyStore;
	}

}
