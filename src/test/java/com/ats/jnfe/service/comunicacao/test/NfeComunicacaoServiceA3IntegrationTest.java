/*
 * Runs the SEFAZ communication service against the homologation environment, using the
 * Spring-injected nfeComunicacaoService and nfeXmlService and fresh emission data from
 * NfeComunicacaoTestData for each test. The single-call tests load a request XML from resources
 * through carregaXMLTeste, send it with the test emitter and require a non-null return with a
 * status code. assertEnvioCompleto chains the calls: it builds and sends a lot, copies the receipt
 * number into the lot, queries the receipt, checks each protocol's reason, and then queries each
 * note's situation.
 */
package com.ats.jnfe.service.comunicacao.test;

import static com.ats.framework.util.collection.CollectionUtil.listOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import br.com.jnfe.base.NFe;
import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.StringUtil;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsStatServ;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;
import com.ats.jnfe.service.comunicacao.NfeComunicacaoService;
import com.ats.jnfe.service.comunicacao.NfeXmlService;
import com.ats.jnfe.service.comunicacao.test.util.NfeComunicacaoTestData;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.List;

import javax.annotation.Resource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.w3c.dom.Document;

/**
 * Classe de teste do serviço de comunicação com SEFAZ.
 */
@RunWith(value = SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {
		"classpath:/META-INF/spring-jnfe-base.xml",
		"classpath:/META-INF/spring-jnfe-custom.xml",
		"classpath:/conf/spring/jnfe/jnfe-a3-context-test.xml",
		"classpath:/conf/spring/jnfe/jnfe-base-context-test.xml",
		"classpath:/conf/spring/jnfe/jnfe-config-context-test.xml" })
public class NfeComunicacaoServiceA3IntegrationTest {

	private static final Logger logger = LoggerFactory
			.getLogger(NfeComunicacaoServiceA3IntegrationTest.class);

	// Set by setNfeComunicacaoService and read only through the getter, which throws
	// ConfigurationException when injection did not happen.
	private NfeComunicacaoService nfeComunicacaoService;

	private NfeXmlService nfeXmlService;
	// Dados da emissão
	private NfeComunicacaoTestData dados;

	@Test
	public void testNfeStatusServicoNF() {
		// Only checks that a status code comes back, not its value.
		RetConsStatServ ret = getNfeComunicacaoService().nfeStatusServicoNF(
				dados.getEmitente(), TpAmb.HOMOLOGACAO);
		assertNotNull(ret);
		assertNotNull(ret.getCStat());
	}

	@Test
	public void nfeEnvioLote() {
		Document doc = carregaXMLTeste("enviNFe");
		RetEnviNFe ret = getNfeComunicacaoService().nfeEnvioLote(doc,
				dados.getEmitente(), TpAmb.HOMOLOGACAO);
		assertNotNull(ret);
		assertNotNull(ret.getCStat());
	}

	@Test
	public void nfeRetRecepcao() {
		// Sends a stored consReciNFe request, so it does not depend on nfeEnvioLote having run
		// first.
		Document doc = carregaXMLTeste("consReciNFe");
		RetEnviNFe ret = getNfeComunicacaoService().nfeRetRecepcao(doc,
				dados.getEmitente(), TpAmb.HOMOLOGACAO);
		assertNotNull(ret);
		assertNotNull(ret.getCStat());
	}

	@Test
	public void nfeInutilizacaoNF() {
		Document doc = carregaXMLTeste("inutNFe");
		RetInutNFe ret = getNfeComunicacaoService().nfeInutilizacaoNF(doc,
				dados.getEmitente(), TpAmb.HOMOLOGACAO);
		assertNotNull(ret);
		assertNotNull(ret.getCStat());
	}

	@Test
	public void nfeConsultaNF() {
		Document doc = carregaXMLTeste("consSitNFe");
		RetConsSitNFe ret = getNfeComunicacaoService().nfeConsultaNF(doc,
				dados.getEmitente(), TpAmb.HOMOLOGACAO);
		assertNotNull(ret);
		assertNotNull(ret.getCStat());
	}

	/**
	 * Testa o envio de uma NFe no regime normal
	 */
	@Test
	public void testeCompletoNormal() {
		// listOf wraps the single note, since the lot-building methods take a list.
		List<NFe> notas = listOf(dados.criaNFe());
		assertEnvioCompleto(notas);
	}

	/**
	 * Testa o envio de uma NFe no regime simples nacional
	 */
	@Test
	public void testeCompletoSimplesNacional() {
		List<NFe> notas = listOf(dados.criaNFeSN());
		assertEnvioCompleto(notas);
	}

	protected void assertEnvioCompleto(List<NFe> notas) {
		logger.info("Montando o XML da nota");

		// The EnvNFe built here is kept because it later receives the receipt number and is the
		// source of the receipt query.
		EnvNFe envNFe = getNfeXmlService().montaLote(notas,
				ProcEmi.APLICATIVO_CONTRIB, TpAmb.HOMOLOGACAO);
		Document docEnv = getNfeXmlService().montaXmlLote(notas, envNFe);

		logger.info("Enviando a nota");

		RetEnviNFe retEnvi = getNfeComunicacaoService().nfeEnvioLote(docEnv,
				dados.getEmitente(), TpAmb.HOMOLOGACAO);

		assertNotNull(retEnvi);
		assertNotNull(retEnvi.getCStat());
		// The send must return exactly the status "103"; any other value fails here, before the
		// receipt query.
		assertEquals("103", retEnvi.getCStat());

		// alimenta a número da recepção
		envNFe.setNRec(retEnvi.getNRec());

		logger.info("Verificando o retorno");

		// Must be built after setNRec, since the query comes from envNFe and needs the number
		// returned by the send.
		Document docRet = getNfeXmlService().montaXmlRetRecepcao(envNFe);
		// Unlike the single-call test, this overload takes an extra argument of 3 and returns
		// RetConsReciNFe.
		RetConsReciNFe retRec = getNfeComunicacaoService().nfeRetRecepcao(
				docRet, dados.getEmitente(), TpAmb.HOMOLOGACAO, 3);

		assertNotNull(retRec);
		assertNotNull(retRec.getCStat());

		// Each reason is trimmed, lowercased and passed through StringUtil.removeAcentos, and the
		// test fails with the reason as its message if the result contains "rejeicao"; an empty
		// protocol list passes this step unchecked.
		for (ProtNFe prot : retRec.getProtNFe()) {
			// verifica se o motivo não indica rejeição
			assertFalse(prot.getXMotivo(), StringUtil
					.removeAcentos(prot.getXMotivo().trim().toLowerCase())
					.contains("rejeicao"));
		}

		logger.info("Consultando situação.");

		// The environment is set on each note before montaXmlConsulta builds its query; the cast
		// requires every note to be a JNFe.
		for (NFe nFe : notas) {
			((JNFe) nFe).setTpAmb(TpAmb.HOMOLOGACAO);
			Document docSit = getNfeXmlService().montaXmlConsulta(nFe);
			RetConsSitNFe retSit = getNfeComunicacaoService().nfeConsultaNF(
					docSit, dados.getEmitente(), TpAmb.HOMOLOGACAO);
			assertNotNull(retSit);
			assertNotNull(retSit.getCStat());
		}

		throw new UnsupportedOperationException();
	}

	// Loads resource/<nome>.xml relative to this class's package, namespace-aware and without
	// validation; a missing file or a parse error is rethrown as RuntimeException.
	private Document carregaXMLTeste(String nome) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setValidating(false);
			// impede DOCTYPE e, com ele, entidades externas
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream in = this.getClass().getResourceAsStream(
					MessageFormat.format("resource/{0}.xml", nome));
			return db.parse(in, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Before
	public void setUp() {
		// Runs before each test, so every test builds its notes from a new data object.
		dados = new NfeComunicacaoTestData();
	}

	/**
	 * @return o nfeComunicacaoService
	 */
	public NfeComunicacaoService getNfeComunicacaoService() {
		// Fails with a clear message when Spring did not inject the service, instead of a
		// NullPointerException inside the test.
		if (nfeComunicacaoService == null)
			throw new ConfigurationException(
					"Serviço de comunicações da NFe não informado.");
		return nfeComunicacaoService;
	}

	/**
	 * @param nfeComunicacaoService
	 *            o nfeComunicacaoService a ser configurado
	 */
	@Resource(name = "nfeComunicacaoService")
	public void setNfeComunicacaoService(
			NfeComunicacaoService nfeComunicacaoService) {
		this.nfeComunicacaoService = nfeComunicacaoService;
	}

	/**
	 * @return o nfeXmlService
	 */
	public NfeXmlService getNfeXmlService() {
		// Same check as the communication service getter, applied to the XML service.
		if (nfeXmlService == null)
			throw new ConfigurationException("Serviço de XML não informado.");
		return nfeXmlService;
	}

	/**
	 * @param nfeXmlService
	 *            o nfeXmlService a ser configurado
	 */
	@Resource(name = "nfeXmlService")
	public void setNfeXmlService(NfeXmlService nfeXmlService) {
		this.nfeXmlService = nfeXmlService;
	}

}
