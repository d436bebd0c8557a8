/*
 * Runs the NFS-e communication service against the Belo Horizonte homologation web service inside
 * a Spring context. It covers signing lots and cancellations, sending RPS lots, querying lots by
 * protocol and cancelling an issued NFS-e. Beans arrive through @Resource setters. The end-to-end
 * test chains the calls: the protocol returned by the send feeds the query, and the NFS-e returned
 * by the query feeds the cancellation.
 */
package com.ats.nfse.service.comunicacao.test;

import br.com.jnfe.base.TpAmb;
import br.com.jnfe.base.TransportKeyStoreBean;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.test.TestUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.client.ComandoAppletNFeExecutor;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseEnvio;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.TcCpfCnpj;
import com.ats.nfse.binding.abrasf2_02.TcDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoNfse;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoPrestador;
import com.ats.nfse.binding.abrasf2_02.TcInfPedidoCancelamento;
import com.ats.nfse.binding.abrasf2_02.TcNfse;
import com.ats.nfse.binding.abrasf2_02.TcPedidoCancelamento;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.NfseComunicacaoService;
import com.ats.nfse.service.comunicacao.NfseXmlService;

import java.io.IOException;
import java.math.BigInteger;

import javax.annotation.Resource;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.w3c.dom.Document;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "classpath:/META-INF/spring-jnfe-base.xml", "classpath:/META-INF/spring-jnfe-custom.xml",
		"classpath:/META-INF/applet/applet-client-context.xml", "classpath:/META-INF/applet/applet-common-context.xml",
		"classpath:/META-INF/applet/applet-server-context.xml", "classpath:/META-INF/applet/applet-client-security-context.xml",
		"classpath:/META-INF/spring-nfse.xml", "classpath:/conf/spring/jnfe/jnfe-config-context-test.xml" })
public class NfseComunicacaoServiceMscapiIntegrationTest {

	// Used only to dump XML at debug level.
	private static final Logger logger = LoggerFactory.getLogger(NfseComunicacaoServiceMscapiIntegrationTest.class);

	private NfseComunicacaoService nfseComunicacaoService;
	private NfseXmlService nfseXmlService;
	private ComandoAppletNFeExecutor comandoAppletNFeExecutor;
	private TransportKeyStoreBean transportKeyStore;
	// Guards the executor start in iniciaExecutorComando; it is an instance field, so it lasts
	// only as long as this test instance.
	private boolean executorComandoIniciado;

	// Runs before each test and starts the injected applet command executor at most once for this
	// instance.
	@Before
	public void iniciaExecutorComando() {
		if (executorComandoIniciado) {
			return;
		}
		// The flag is set before the start call, so if inicia throws, a later call on this
		// instance still returns early instead of retrying.
		executorComandoIniciado = true;
		getComandoAppletNFeExecutor().inicia(0l);
	}

	@Test
	public void testeAssinatura() throws Exception {
		Document semAssinatura = ResourceUtil.resourceXml(getClass(), "enviarLoteRps.valido.xml");

		Document assinado = getNfseComunicacaoService().assinaLote(semAssinatura);

		LogUtil.debugDumpXML(logger, "Documento assinado:", assinado);

		Assert.assertNotNull(assinado);
		// Checking the input first shows the fixture carries no valid signature, so the true
		// result on the next line comes from assinaLote.
		Assert.assertFalse(XMLUtil.isAssinaturaValida(semAssinatura));
		Assert.assertTrue(XMLUtil.isAssinaturaValida(assinado));
	}

	@Test
	public void testeEnvioLote() throws IOException {
		// BH HOMOLOG
		Document xml = ResourceUtil.resourceXml(getClass(), "enviarLoteRps.cnpjInvalido.xml");

		// The invalid-CNPJ fixture is sent unsigned; the server must reject it with a return code
		// starting with E, which the test finds by searching the raw response XML for <Codigo>E,
		// and it must fill the message list.
		RetornoNfse<EnviarLoteRpsResposta> ret = getNfseComunicacaoService().recepcionarLoteRps(xml, MunicipioNfse.BELO_HORIZONTE, TpAmb.HOMOLOGACAO);

		Assert.assertNotNull(ret);
		Assert.assertTrue("O servidor não rejeitou a nota inválida. Vide log.", ret.getXml().contains("<Codigo>E"));
		Assert.assertFalse(ret.getMensagens().isEmpty());

		xml = ResourceUtil.resourceXml(getClass(), "enviarLoteRps.valido.xml");
		// Unlike the invalid fixture, the valid lot is signed before sending and must come back
		// with no error code, no messages and a parsed response element.
		xml = getNfseComunicacaoService().assinaLote(xml);

		ret = getNfseComunicacaoService().recepcionarLoteRps(xml, MunicipioNfse.BELO_HORIZONTE, TpAmb.HOMOLOGACAO);
		Assert.assertNotNull(ret);
		Assert.assertFalse("O servidor retornou um erro. Vide log.", ret.getXml().contains("<Codigo>E"));
		Assert.assertTrue(ret.getMensagens().isEmpty());
		Assert.assertNotNull(ret.getElemento());

		xml = ResourceUtil.resourceXml(getClass(), "enviarLoteRps.2_02.xml");
		xml = getNfseComunicacaoService().assinaLote(xml);

		// The 2.02 fixture is only checked for a non-null result; server errors here do not fail
		// the test.
		ret = getNfseComunicacaoService().recepcionarLoteRps(xml, MunicipioNfse.BELO_HORIZONTE, TpAmb.HOMOLOGACAO);
		Assert.assertNotNull(ret);

	}

	@Test
	public void testeEnvioLoteConvertido() throws IOException {
		// BH HOMOLOG
		Document xml = ResourceUtil.resourceXml(getClass(), "consultarLoteRpsEnvio.bh.inexistente.xml");

		// Queries a lot protocol that the fixture name marks as nonexistent: the service must
		// still return a parsed response element, and the message list must not be empty.
		RetornoNfse<ConsultarLoteRpsResposta> ret = getNfseComunicacaoService().consultarLoteRps(xml, MunicipioNfse.BELO_HORIZONTE, TpAmb.HOMOLOGACAO);
		Assert.assertNotNull(ret);
		Assert.assertFalse(ret.getMensagens().isEmpty());
		Assert.assertNotNull(ret.getElemento());
	}

	@Test
	public void testeCancelamentoNfse() {
		Document xml = ResourceUtil.resourceXml(getClass(), "cancelarNfseEnvio.bh.xml");

		// Cancellation requests go through assinaCancelamento, not assinaLote, before
		// cancelarNfseEnvio.
		Document xmlAssinado = getNfseComunicacaoService().assinaCancelamento(xml);

		RetornoNfse<CancelarNfseResposta> ret = getNfseComunicacaoService().cancelarNfseEnvio(xmlAssinado, MunicipioNfse.BELO_HORIZONTE, TpAmb.HOMOLOGACAO);
		Assert.assertNotNull(ret);
		Assert.assertNotNull(ret.getElemento());
	}

	@Test
	public void testeEnvioRetornoRps() {
		EnviarLoteRpsEnvio envio = ResourceUtil.resourceJaxb(getClass(), EnviarLoteRpsEnvio.class, "enviarLoteRps.2_02.envioRetorno.xml");
		// Overwrites the fixture's lot number and every RPS number with values from
		// TestUtil.geraCodigo, keyed by loteRps and rps.
		envio.getLoteRps().setNumeroLote(BigInteger.valueOf(TestUtil.geraCodigo("loteRps")));
		for (TcDeclaracaoPrestacaoServico rps : envio.getLoteRps().getListaRps().getRps()) {
			rps.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().setNumero(BigInteger.valueOf(TestUtil.geraCodigo("rps")));
		}

		// The JAXB object is marshaled to a DOM document for the municipality, then signed and
		// sent; the response must carry no messages and a lot number.
		Document xmlEnvio = getNfseXmlService().marshal(envio, MunicipioNfse.BELO_HORIZONTE);
		LogUtil.debugDumpXML(logger, "XML para envio", xmlEnvio);

		Document xmlEnvioAssinado = getNfseComunicacaoService().assinaLote(xmlEnvio);
		LogUtil.debugDumpXML(logger, "XML assinado para envio", xmlEnvioAssinado);

		RetornoNfse<EnviarLoteRpsResposta> retEnvio = getNfseComunicacaoService().recepcionarLoteRps(xmlEnvioAssinado, MunicipioNfse.BELO_HORIZONTE, TpAmb.HOMOLOGACAO);
		assertSemErros(retEnvio);
		Assert.assertNotNull(retEnvio.getElemento().getNumeroLote());

		// The query identifies the provider by the CNPJ and municipal registration of the lot just
		// sent, plus the protocol the send returned.
		ConsultarLoteRpsEnvio consulta = new ConsultarLoteRpsEnvio();
		consulta.setPrestador(new TcIdentificacaoPrestador());
		consulta.getPrestador().setCpfCnpj(new TcCpfCnpj());
		consulta.getPrestador().getCpfCnpj().setCnpj(envio.getLoteRps().getCpfCnpj().getCnpj());
		consulta.getPrestador().setInscricaoMunicipal(envio.getLoteRps().getInscricaoMunicipal());
		consulta.setProtocolo(retEnvio.getElemento().getProtocolo());

		Document xmlConsulta = getNfseXmlService().marshal(consulta, MunicipioNfse.BELO_HORIZONTE);

		RetornoNfse<ConsultarLoteRpsResposta> retConsulta = getNfseComunicacaoService().consultarLoteRps(xmlConsulta, MunicipioNfse.BELO_HORIZONTE, TpAmb.HOMOLOGACAO, 2);
		assertSemErros(retConsulta);
		// Takes the first CompNfse of the query result; iterator().next() throws
		// NoSuchElementException if the list is empty.
		TcNfse nfse = retConsulta.getElemento().getListaNfse().getCompNfse().iterator().next().getNfse();

		// The cancellation is built entirely from the NFS-e the query returned: its number,
		// provider CNPJ, municipal registration and the municipality code of the provider's
		// address.
		CancelarNfseEnvio canc = new CancelarNfseEnvio();
		canc.setPedido(new TcPedidoCancelamento());
		canc.getPedido().setInfPedidoCancelamento(new TcInfPedidoCancelamento());
		canc.getPedido().getInfPedidoCancelamento().setIdentificacaoNfse(new TcIdentificacaoNfse());
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().setCpfCnpj(new TcCpfCnpj());
		canc.getPedido().getInfPedidoCancelamento().setId("teste.integ");
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().setNumero(nfse.getInfNfse().getNumero());
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().setCnpj(nfse.getInfNfse().getPrestadorServico().getIdentificacaoPrestador().getCpfCnpj().getCnpj());
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse()
				.setInscricaoMunicipal(nfse.getInfNfse().getPrestadorServico().getIdentificacaoPrestador().getInscricaoMunicipal());
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse()
				.setCodigoMunicipio(nfse.getInfNfse().getPrestadorServico().getEndereco().getCodigoMunicipio());
		canc.getPedido().getInfPedidoCancelamento().setCodigoCancelamento((byte) 2);
		Document xmlCancelamento = getNfseXmlService().marshal(canc, MunicipioNfse.BELO_HORIZONTE);
		// Confirms the marshaled InfPedidoCancelamento keeps the Id attribute set above;
		// getNamedItem returns null when the attribute is absent, and item(0) returns null when no
		// such element exists, which ends in a NullPointerException.
		Assert.assertNotNull(xmlCancelamento.getElementsByTagName("InfPedidoCancelamento").item(0).getAttributes().getNamedItem("Id"));

		Document xmlCancelamentoAssinado = getNfseComunicacaoService().assinaCancelamento(xmlCancelamento);
		RetornoNfse<CancelarNfseResposta> retCancelamento = getNfseComunicacaoService().cancelarNfseEnvio(xmlCancelamentoAssinado, MunicipioNfse.BELO_HORIZONTE,
				TpAmb.HOMOLOGACAO);
		assertSemErros(retCancelamento);
	}

	// Fails with the returned messages in the failure text, so a server rejection shows its reason
	// in the report.
	private void assertSemErros(RetornoNfse<?> ret) {
		Assert.assertTrue("Erro retornado pelo webservice: " + ret.getMensagens(), ret.getMensagens().isEmpty());
	}

	// Fails fast with ConfigurationException when Spring did not inject the service, rather than
	// returning null to the caller.
	public NfseComunicacaoService getNfseComunicacaoService() {
		if (nfseComunicacaoService == null) {
			throw new ConfigurationException("Serviço de comunicações da NFSe não informado.");
		}
		return nfseComunicacaoService;
	}

	@Resource(name = "nfseComunicacaoService")
	public void setNfseComunicacaoService(NfseComunicacaoService nfseComunicacaoService) {
		this.nfseComunicacaoService = nfseComunicacaoService;
	}

	// Unlike the two service getters, this one has no null check, so a missing bean shows up as a
	// NullPointerException in iniciaExecutorComando.
	public ComandoAppletNFeExecutor getComandoAppletNFeExecutor() {
		return comandoAppletNFeExecutor;
	}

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

	public NfseXmlService getNfseXmlService() {
		if (nfseXmlService == null) {
			throw new ConfigurationException("Serviço de XML de NFSe não informado.");
		}
		return nfseXmlService;
	}

	@Resource(name = "nfseXmlService")
	public void setNfseXmlService(NfseXmlService nfseXmlService) {
		this.nfseXmlService = nfseXmlService;
	}
}
