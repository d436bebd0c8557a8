/*
 * Parameterized JUnit test that runs every test once per MunicipioNfse constant against the NFS-e
 * XML service. Request objects are loaded from JAXB or XStream fixtures and marshalled for the
 * current municipality, then checked for namespace and format rules. Response fixtures are
 * unmarshalled and their fields compared with known values. Before each test, setUp wires a new
 * service subclass with a real service BO and a jMock ParametroNFSe. A test whose code reads those
 * parameters must register its expectations first. Most tests skip São Paulo with an if guard, so
 * they pass with no checks there; the city-specific response tests use Assume and are reported as
 * skipped.
 */
package com.ats.nfse.service.comunicacao.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.bo.itemestoque.impl.ServicoBOImpl;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseEnvio;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.TcCompNfse;
import com.ats.nfse.binding.abrasf2_02.TcCpfCnpj;
import com.ats.nfse.binding.abrasf2_02.TcDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoRps;
import com.ats.nfse.binding.abrasf2_02.TcInfDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcInfNfse;
import com.ats.nfse.binding.abrasf2_02.TcInfRps;
import com.ats.nfse.binding.abrasf2_02.TcLoteRps;
import com.ats.nfse.binding.abrasf2_02.TcMensagemRetorno;
import com.ats.nfse.binding.abrasf2_02.TcNfse;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.impl.NfseXmlServiceImpl;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Each constant returned by configuracoesTeste becomes one instance of this class, built with that
 * municipality, so every test method below runs once per municipality.
 */
@RunWith(Parameterized.class)
public class NfseXmlServiceTest {

	private static final Logger logger = LoggerFactory.getLogger(NfseXmlServiceTest.class);

	/**
	 * Recreated in setUp before every test, so expectations registered by one test never carry
	 * over into the next.
	 */
	private Mockery mockery;

	/**
	 * The subclass declared at the bottom, which lets this test call the protected
	 * getDescricaoServico.
	 */
	private ClasseTestada service;
	/**
	 * A real implementation rather than a mock, so montaDeclaracao works with genuine service
	 * logic.
	 */
	private ServicoBO<Servico> servicoBO;
	/**
	 * Mocked: any call that no registered expectation covers fails the test with an
	 * unexpected-invocation error.
	 */
	private ParametroNFSe parametroNFSe;

	private MunicipioNfse municipio;
	private String atributoId;

	public NfseXmlServiceTest(MunicipioNfse municipio) {
		this.municipio = municipio;
		// The attribute name that testeGeraXmlCancelarNfseEnvio looks up on InfPedidoCancelamento:
		// "Id" for Belo Horizonte and "id" for every other municipality.
		this.atributoId = municipio == MunicipioNfse.BELO_HORIZONTE ? "Id" : "id";
	};

	@Before
	public void setUp() throws Exception {
		mockery = new Mockery();

		service = new ClasseTestada();
		servicoBO = new ServicoBOImpl();
		parametroNFSe = mockery.mock(ParametroNFSe.class);
		service.setServicoBO(servicoBO);
		service.setParametroNFSe(parametroNFSe);
	}

	@After
	public void tearDown() throws Exception {
	}


	@Test
	public void testeMontaDeclaracaoPrestacaoServico() {
		// Each oneOf permits a single call. montaDeclaracao is expected to read the ISSQN taxation
		// type and the extended-description flag once each for the branch.
		mockery.checking(new Expectations() {
			{
				oneOf(parametroNFSe).getTipoTributacaoIssqn(with(any(Filial.class)));
				will(returnValue(TipoTributacaoIssqn.EXIGIVEL));

				oneOf(parametroNFSe).getUtilizarDescricaoEstendida(with(any(Filial.class)));
				will(returnValue(false));
			}
		});

		XStream xStream = new XStream(new DomDriver());
		// XStream's security layer refuses to build classes that are not allowed. The wildcard
		// admits everything under the com.ats packages that the fixture contains.
		xStream.allowTypesByWildcard(new String[] { "com.ats.**" });
		// A fixture field declared as a Collection is filled with an ArrayList.
		xStream.addDefaultImplementation(ArrayList.class, Collection.class);
		DocumentoSaida documentoSaida = (DocumentoSaida) xStream.fromXML(ResourceUtil.resourceReader(getClass(), "documentoSaida.servico.xml"));
		TcDeclaracaoPrestacaoServico declaracao = service.montaDeclaracao(documentoSaida);

		Assert.assertNotNull(declaracao);
		Assert.assertNotNull(declaracao.getInfDeclaracaoPrestacaoServico());

		EnviarLoteRpsEnvio enviar = new EnviarLoteRpsEnvio();
		enviar.setLoteRps(new TcLoteRps());
		enviar.getLoteRps().setNumeroLote(new BigInteger("100"));

		enviar.getLoteRps().setCpfCnpj(new TcCpfCnpj());
		// The cast requires the fixture's branch to hold a Juridica. Any other person type ends
		// the test with a ClassCastException.
		enviar.getLoteRps().getCpfCnpj().setCnpj(((Juridica) documentoSaida.getFilial().getTipoPessoa()).getCnpj());
		enviar.getLoteRps().setInscricaoMunicipal(((Juridica) documentoSaida.getFilial().getTipoPessoa()).getInscricaoMunicipal());
		enviar.getLoteRps().setQuantidadeRps(1);
		enviar.getLoteRps().setListaRps(new TcLoteRps.ListaRps());
		// A single declaration, which matches the QuantidadeRps of 1 set above.
		enviar.getLoteRps().getListaRps().getRps().add(declaracao);

		// Checks that the IBGE code maps back to an enum constant. The marshal call that follows
		// makes no assertion on its output, so here the test fails only if marshalling throws.
		MunicipioNfse tipoMunicipio = MunicipioNfse.peloCodigoIbge(municipio.getCodigoIbge());
		Assert.assertNotNull(tipoMunicipio);
		service.marshal(enviar, tipoMunicipio);
	}

	@Test
	public void testeGeraXmlEnviarLoteRpsEnvio() throws ParserConfigurationException, SAXException, IOException, TransformerConfigurationException, TransformerException, TransformerFactoryConfigurationError {
		if (!municipio.equals(MunicipioNfse.SAO_PAULO)) {
			Document xml = assertGeraXmlEnviarLoteRpsEnvio("enviarLoteRps.2_02.xml");

			// Validação específica de cada Municipio nfse
			assertNamespaceEnvio(xml);

			// Only the Contagem output may contain a BaseCalculo element. The same fixture rate is
			// written as "3.00" for Contagem and as "0.03" elsewhere. Only the first four
			// characters are compared, so any trailing digits do not matter.
			Assert.assertEquals(municipio == MunicipioNfse.CONTAGEM, xml.getElementsByTagName("BaseCalculo").getLength() > 0);
			if (municipio == MunicipioNfse.CONTAGEM) {
				Assert.assertEquals("3.00", xml.getElementsByTagName("Aliquota").item(0).getTextContent().substring(0, 4));
			} else {
				Assert.assertEquals("0.03", xml.getElementsByTagName("Aliquota").item(0).getTextContent().substring(0, 4));
			}

			// The second fixture is marshalled only to confirm that the temporary namespace does
			// not leak; its content is not inspected.
			assertGeraXmlEnviarLoteRpsEnvio("enviarLoteRps.2_02.envioRetorno.xml");
		}
	}


	@Test
	public void testeProcessaEnviarLoteRpsRespostaBH() {
		// On other municipalities Assume marks the test as skipped instead of failing it.
		Assume.assumeTrue(municipio == MunicipioNfse.BELO_HORIZONTE);

		EnviarLoteRpsResposta resp = assertEnviarLoteRpsResposta("enviarLoteRpsResposta.bh.recebido.xml");
		Assert.assertEquals(BigInteger.ONE, resp.getNumeroLote());
		// The XMLGregorianCalendar is converted to a Date so it can be compared with the instant
		// parsed from the day/month/year hour:minute:second text.
		Assert.assertEquals(DateUtil.stringParaDataHora("25/09/2009 12:57:07"), resp.getDataRecebimento().toGregorianCalendar().getTime());
		Assert.assertEquals("Ak0591217L2009q000000006", resp.getProtocolo());

		resp = assertEnviarLoteRpsResposta("enviarLoteRpsResposta.bh.erro.xml");
		Assert.assertFalse(resp.getListaMensagemRetorno().getMensagemRetorno().isEmpty());
	}

	@Test
	public void testeProcessaEnviarLoteRpsRespostaContagem() {
		Assume.assumeTrue(municipio == MunicipioNfse.CONTAGEM);
		EnviarLoteRpsResposta resp = assertEnviarLoteRpsResposta("enviarLoteRpsResposta.contagem.erro.xml");
		Assert.assertFalse(resp.getListaMensagemRetorno().getMensagemRetorno().isEmpty());
	}

	@Test
	public void testeGeraXmlConsultarLoteRpsEnvio() {
		ConsultarLoteRpsEnvio envio = carregaObjeto(ConsultarLoteRpsEnvio.class, "consultarLoteRpsEnvio.2_02.xml");
		Document xml = service.marshal(envio, municipio);

		LogUtil.debugDumpXML(logger, "XML gerado para ConsultarLoteRpsEnvio", xml);
		assertXmlNaoPossuiNamespaceTemporario(xml);
	}


	@Test
	public void testeProcessaConsultarLoteRpsResposta() {
		if (!municipio.equals(MunicipioNfse.SAO_PAULO)) {
			// All three "bh" fixtures are unmarshalled under the current municipality. Each covers
			// a different outcome: a general error list, lot-level messages, and a list of issued
			// notes.
			ConsultarLoteRpsResposta resp = assertConsultarLoteRpsResposta("consultarLoteRpsResposta.bh.erro.xml");
			Assert.assertFalse(resp.getListaMensagemRetorno().getMensagemRetorno().isEmpty());

			resp = assertConsultarLoteRpsResposta("consultarLoteRpsResposta.bh.retornoLote.xml");
			Assert.assertNotNull(resp.getListaMensagemRetornoLote().getMensagemRetorno().iterator().next().getCodigo());

			resp = assertConsultarLoteRpsResposta("consultarLoteRpsResposta.bh.nota.xml");
			TcCompNfse primeiraNota = resp.getListaNfse().getCompNfse().iterator().next();
			Assert.assertEquals(new BigInteger("200900000000428"), primeiraNota.getNfse().getInfNfse().getNumero());
			Assert.assertEquals(new BigDecimal("871.00"), primeiraNota.getNfse().getInfNfse().getValoresNfse().getValorLiquidoNfse());
			Assert.assertEquals(new BigDecimal("1000.00"), primeiraNota.getNfse().getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getServico().getValores().getValorServicos());

			resp = assertConsultarLoteRpsResposta("consultarLoteRpsResposta.bh.nota2.xml");
			primeiraNota = resp.getListaNfse().getCompNfse().iterator().next();
			Assert.assertEquals(new BigInteger("201400000000134"), primeiraNota.getNfse().getInfNfse().getNumero());
		}
	}

	@Test
	public void testeGeraXmlConsultarNfseRpsEnvio() {
		ConsultarNfseRpsEnvio envio = carregaObjeto(ConsultarNfseRpsEnvio.class, "consultarNfseRpsEnvio.2_02.xml");
		Document xml = service.marshal(envio, municipio);

		LogUtil.debugDumpXML(logger, "XML gerado para ConsultarNfseRpsEnvio", xml);
		assertXmlNaoPossuiNamespaceTemporario(xml);
	}

	@Test
	public void testeProcessaConsultarNfseRpsResposta() {
		if (!municipio.equals(MunicipioNfse.SAO_PAULO)) {
			// These fixtures come from the municipality's own resource folder, returned by
			// getPacote(). The first one holds no note and exactly one message, with code "31".
			ConsultarNfseRpsResposta resp = assertConsultarNfseRpsResposta(municipio.getPacote() + "/consultarNfseRpsResposta.semNota.xml");
			Assert.assertEquals(1, resp.getListaMensagemRetorno().getMensagemRetorno().size());

			TcMensagemRetorno mensagem = resp.getListaMensagemRetorno().getMensagemRetorno().iterator().next();
			Assert.assertEquals("31", mensagem.getCodigo());

			resp = assertConsultarNfseRpsResposta(municipio.getPacote() + "/consultarNfseRpsResposta.nota.xml");
			Assert.assertTrue(resp.getListaMensagemRetorno().getMensagemRetorno().isEmpty());

			TcCompNfse nota = resp.getCompNfse();
			// Each municipality's fixture carries a different note number. Only Contagem's also
			// has a rate to check, 0.05, compared as a Double.
			String numeroNota = municipio == MunicipioNfse.CONTAGEM ? "201500000008073" : "200900000000428";
			Assert.assertEquals(new BigInteger(numeroNota), nota.getNfse().getInfNfse().getNumero());
			if (municipio == MunicipioNfse.CONTAGEM) {
				Assert.assertEquals(Double.valueOf(0.05), Double.valueOf(nota.getNfse().getInfNfse().getValoresNfse().getAliquota().doubleValue()));
			}
		}
	}

	@Test
	public void testeGeraXmlCancelarNfseEnvio() {
		if (!municipio.equals(MunicipioNfse.SAO_PAULO)) {
			CancelarNfseEnvio envio = carregaObjeto(CancelarNfseEnvio.class, "cancelarNfseEnvio.2_02.xml");
			Document xml = service.marshal(envio, municipio);

			LogUtil.debugDumpXML(logger, "XML gerado para CancelarNfseEnvio", xml);
			assertXmlNaoPossuiNamespaceTemporario(xml);
			// The cancellation request must still carry its identifier attribute after
			// marshalling. The attribute name differs in case by municipality, as set in the
			// constructor.
			Assert.assertNotNull("O atributo de Id não foi corretamente copiado.", xml.getElementsByTagName("InfPedidoCancelamento").item(0).getAttributes().getNamedItem(atributoId));
		}
	}

	@Test
	public void testeProcessaCancelarNfseResposta() {
		if (!municipio.equals(MunicipioNfse.SAO_PAULO)) {
			CancelarNfseResposta resp = service.unmarshal(ResourceUtil.resourceXml(getClass(), "cancelarNfseResposta.bh.confirmado.xml"), municipio, CancelarNfseResposta.class);

			Assert.assertNotNull(resp);
			Assert.assertNotNull(resp.getRetCancelamento());
			// Walks the full nesting of a confirmed cancellation down to the CNPJ. A null at any
			// level fails with a NullPointerException rather than an assertion message.
			Assert.assertNotNull(resp.getRetCancelamento().getNfseCancelamento().getConfirmacao().getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().getCnpj());
		}
	}

	@Test
	public void testePareiaDuasNotasComNfsesCorrespondentes() {
		DocumentoFiscal nota1 = new DocumentoFiscal();
		nota1.setNumero("0001");
		nota1.setSerie("A");

		DocumentoFiscal nota2 = new DocumentoFiscal();
		nota2.setNumero("0002");
		nota2.setSerie("B");

		List<DocumentoFiscal> notas = CollectionUtil.listOf(nota1, nota2);
		List<TcCompNfse> nfses = new ArrayList<>();
		// Builds one NFS-e per note. The RPS number is the note number parsed as a BigInteger, so
		// "0001" becomes 1 and "0002" becomes 2. The series is copied as is ("A", "B").
		for (DocumentoFiscal nota : notas) {
			TcInfNfse infNfse = new TcInfNfse();
			infNfse.setDeclaracaoPrestacaoServico(new TcDeclaracaoPrestacaoServico());
			infNfse.getDeclaracaoPrestacaoServico().setInfDeclaracaoPrestacaoServico(new TcInfDeclaracaoPrestacaoServico());

			TcInfRps rps = new TcInfRps();
			rps.setIdentificacaoRps(new TcIdentificacaoRps());
			rps.getIdentificacaoRps().setNumero(new BigInteger(nota.getNumero()));
			rps.getIdentificacaoRps().setSerie(nota.getSerie());
			infNfse.getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().setRps(rps);

			TcCompNfse compNfse = new TcCompNfse();
			compNfse.setNfse(new TcNfse());
			compNfse.getNfse().setInfNfse(infNfse);
			nfses.add(compNfse);
		}

		List<ChaveValor<DocumentoFiscal, TcCompNfse>> pareados = service.pareia(notas, nfses);
		// Both notes must find their matching NFS-e; a missing match would leave fewer than two
		// pairs.
		Assert.assertEquals(2, pareados.size());
	}

	@Test
	public void getDescricaoServico() {
		Servico serv = new Servico();
		serv.setDescricao("Descrição");
		serv.setDescricaoExtendida("Descrição estendida");

		Filial filial = new Filial();
		// Any non-null branch works here, since the expectation matches any Filial. The id only
		// gives it a value.
		filial.setId(-1L);

		mockery.checking(new Expectations() {
			{
				// Flag false: the method must return the plain description.
				oneOf(parametroNFSe).getUtilizarDescricaoEstendida(with(any(Filial.class)));
				will(returnValue(false));
			}
		});

		String descricao = service.getDescricaoServico(serv, filial);
		Assert.assertEquals("Descrição", descricao);

		// The first expectation was used by the previous call, so this new one answers the second
		// call, with the flag now true and the extended text expected.
		mockery.checking(new Expectations() {
			{
				oneOf(parametroNFSe).getUtilizarDescricaoEstendida(with(any(Filial.class)));
				will(returnValue(true));
			}
		});

		descricao = service.getDescricaoServico(serv, filial);
		Assert.assertEquals("Descrição estendida", descricao);
	}

	@Test
	public void testeObtemValorIssRetido() throws XPathExpressionException {
		if (!municipio.equals(MunicipioNfse.SAO_PAULO)) {
			Document xmlMunicipio = ResourceUtil.resourceXml(getClass(), municipio.getPacote() + "/consultarNfseRpsResposta.nota.xml");
			// Converts the municipality's response into the document the test calls generic, then
			// checks that the ISS value elements exist in both the service values and the NFS-e
			// totals.
			Document xmlGenerico = service.transformaXmlVersao(xmlMunicipio, municipio);

			LogUtil.debugDumpXML(logger, "XML genérico do testeObtemValorIssRetido()", xmlGenerico);

			// The XPath expressions have no prefixes. The generic document is therefore turned
			// into a string and parsed again, with the second argument false, before it is
			// queried.
			Document xmlGenericoSemNS = XMLUtil.toDocument(XMLUtil.toString(xmlGenerico), false);
			XPath xpath = XPathFactory.newInstance().newXPath();
			Assert.assertNotNull(xpath.evaluate("//Servico/Valores/ValorIss", xmlGenericoSemNS.getDocumentElement(), XPathConstants.NODE));
			Assert.assertNotNull(xpath.evaluate("//Servico/Valores/ValorIssRetido", xmlGenericoSemNS.getDocumentElement(), XPathConstants.NODE));
			Assert.assertNotNull(xpath.evaluate("//InfNfse/ValoresNfse/ValorIss", xmlGenericoSemNS.getDocumentElement(), XPathConstants.NODE));
		}
	}

	/**
	 * The three helpers below share one pattern: read the resource as a DOM, unmarshal it for the
	 * current municipality into the requested binding class, and assert that the result is not
	 * null.
	 */
	private EnviarLoteRpsResposta assertEnviarLoteRpsResposta(String nome) {
		EnviarLoteRpsResposta resp = service.unmarshal(ResourceUtil.resourceXml(getClass(), nome), municipio, EnviarLoteRpsResposta.class);

		Assert.assertNotNull(resp);
		return resp;
	}

	private ConsultarLoteRpsResposta assertConsultarLoteRpsResposta(String nome) {
		ConsultarLoteRpsResposta resp = service.unmarshal(ResourceUtil.resourceXml(getClass(), nome), municipio, ConsultarLoteRpsResposta.class);
		Assert.assertNotNull(resp);
		return resp;
	}

	private ConsultarNfseRpsResposta assertConsultarNfseRpsResposta(String nome) {
		ConsultarNfseRpsResposta resp = service.unmarshal(ResourceUtil.resourceXml(getClass(), nome), municipio, ConsultarNfseRpsResposta.class);
		Assert.assertNotNull(resp);
		return resp;
	}

	private void assertXmlNaoPossuiNamespaceTemporario(Document xml) {
		// Serializes the whole document and fails if the intermediate namespace still appears as a
		// default namespace declaration. That would mean the translation to the municipality's
		// namespace was incomplete.
		Assert.assertFalse("O XML gerado está contaminado pelo namespace temporário.", XMLUtil.toString(xml).contains("xmlns=\"http://www.nfse-vendor.example/nfse-intermediate.xsd\""));
	}

	/**
	 * The municipality decides from the root tag name whether that root must be namespaced. The
	 * root's namespace URI must be present when it does and null when it does not.
	 */
	private void assertNamespaceEnvio(Document xml) {
		String nomeTag = xml.getDocumentElement().getTagName();
		if (municipio.usaNamespace(nomeTag)) {
			Assert.assertNotNull(xml.getDocumentElement().getNamespaceURI());
		} else {
			Assert.assertTrue(xml.getDocumentElement().getNamespaceURI() == null);
		}
	}

	/**
	 * Used for each EnviarLoteRps fixture. Returns the marshalled DOM so the caller can make
	 * municipality-specific checks.
	 */
	private Document assertGeraXmlEnviarLoteRpsEnvio(String nomeXml) {
		EnviarLoteRpsEnvio envio = carregaObjeto(EnviarLoteRpsEnvio.class, nomeXml);
		Document xml = service.marshal(envio, municipio);

		LogUtil.debugDumpXML(logger, "XML gerado para EnviarLoteRpsEnvio de " + nomeXml, xml);
		assertXmlNaoPossuiNamespaceTemporario(xml);

		return xml;
	}

	/**
	 * Loads a fixture straight into a JAXB binding class. The cast fails with a ClassCastException
	 * if the root element maps to a different class. A JAXBException is rethrown unchecked, with
	 * the class and resource named in the message.
	 */
	private <T> T carregaObjeto(Class<T> classe, String nome) {
		try {
			JAXBContext context = JAXBContext.newInstance(classe);
			Unmarshaller unmarshaller = context.createUnmarshaller();

			InputStream in = ResourceUtil.resourceStream(getClass(), nome);
			return classe.cast(unmarshaller.unmarshal(in));
		} catch (JAXBException e) {
			throw new RuntimeIOException(MessageFormat.format("Erro ao carregar o objeto da classe {0} a partir de {1}", classe.getName(), nome), e);
		}
	}

	/**
	 * Each test is named after the municipality's toString. Every enum constant is included, so
	 * adding a constant adds a full test run for it.
	 */
	@Parameterized.Parameters(name = "{0}")
	public static Collection<Object[]> configuracoesTeste() {
		List<Object[]> lista = new ArrayList<>();
		for (MunicipioNfse municipio : MunicipioNfse.values()) {
			lista.add(new Object[]{municipio});
		}
		return lista;
	}

	/**
	 * The override only calls super, but because it is declared in the test's package the
	 * protected method becomes callable from the test class.
	 */
	private static class ClasseTestada extends NfseXmlServiceImpl {

		@Override
		protected String getDescricaoServico(Servico serv, Filial fil) {
			return super.getDescricaoServico(serv, fil);
		}
	}

}
