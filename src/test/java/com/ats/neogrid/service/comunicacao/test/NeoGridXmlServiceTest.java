/*
 * Tests NeoGridXmlServiceImpl in three directions: marshalling G2KA bindings (v1 and v2) into DOM
 * documents, unmarshalling classpath XML and text return files into RetornoEnvio or
 * RetornoCancelamento, and building a v1 send envelope from a DocumentoSaida loaded through
 * XStream. Unmarshalling is done either by naming the target class or by letting the service
 * detect it from the document. setUp wires a real NfseXmlServiceImpl, holding a real ServicoBOImpl
 * and a jMock ParametroNFSe, into the service before each test, and tearDown checks the mock
 * expectations afterwards. Any test that calls montaEnvio must first declare the ParametroNFSe
 * expectations, because jMock rejects calls it was not told to expect.
 */
package com.ats.neogrid.service.comunicacao.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.bo.itemestoque.impl.ServicoBOImpl;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.neogrid.binding.retorno.CancelamentoStatus;
import com.ats.neogrid.binding.retorno.DocumentoStatus;
import com.ats.neogrid.binding.retorno.RetornoCancelamento;
import com.ats.neogrid.binding.retorno.RetornoEnvio;
import com.ats.neogrid.binding.v2.G2KA;
import com.ats.neogrid.binding.v2.cancelamento.TcCancelamento;
import com.ats.neogrid.pojo.enumeration.NaturezaOperacaoNeoGrid;
import com.ats.neogrid.pojo.enumeration.StatusRpsNeoGrid;
import com.ats.neogrid.service.comunicacao.impl.NeoGridXmlServiceImpl;
import com.ats.nfse.service.comunicacao.impl.NfseXmlServiceImpl;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class NeoGridXmlServiceTest {

	/**
	 * Used only by marshalMontaEnvio, to dump the generated XML at debug level; it has no effect
	 * on any assertion.
	 */
	private static final Logger logger = LoggerFactory.getLogger(NeoGridXmlServiceTest.class);

	/**
	 * Provider identifiers used only by the cancellation marshal test; the CNPJ is a BigInteger
	 * because TcCancelamento.setCnpj takes one.
	 */
	private static final BigInteger CNPJ_MOLACO = new BigInteger("18323212000175");
	private static final String IM_MOLACO = "3180018";

	/**
	 * Recreated in every setUp, so expectations from one test never carry over into the next.
	 */
	private Mockery mockery;

	private NeoGridXmlServiceImpl service;

	/**
	 * The only route by which the mocked ParametroNFSe reaches the service under test, so
	 * montaEnvio's parameter lookups go through this instance.
	 */
	private NfseXmlServiceImpl nfseService;

	/**
	 * A real implementation rather than a mock; ParametroNFSe is the only mocked collaborator.
	 */
	private ServicoBO<Servico> servicoBO;

	private ParametroNFSe parametroNFSe;

	@Before
	public void setUp() throws Exception {
		// The Mockery must exist before mock() is called on it below.
		this.mockery = new Mockery();

		this.service = new NeoGridXmlServiceImpl();
		this.nfseService = new NfseXmlServiceImpl();
		this.servicoBO = new ServicoBOImpl();
		this.parametroNFSe = mockery.mock(ParametroNFSe.class);
		// nfseService is fully configured before it is handed to the service, so the service never
		// sees a partly wired delegate.
		this.nfseService.setServicoBO(servicoBO);
		this.nfseService.setParametroNFSe(parametroNFSe);
		this.service.setNfseXmlService(nfseService);

	}

	@After
	public void tearDown() throws Exception {
		// Fails the test if a oneOf expectation was never invoked; together with oneOf, each
		// stubbed parameter must be read exactly once per montaEnvio call.
		mockery.assertIsSatisfied();
	}

	@Test
	public void marshalCancelamento() {
		// Builds a v2 envelope that carries only a cancellation request and checks that setVersao
		// ends up as the root element's versao attribute.
		G2KA g2ka = new G2KA();

		TcCancelamento canc = new TcCancelamento();
		g2ka.setCANCELAMENTO(canc);
		g2ka.setVersao("2");

		canc.setCnpj(CNPJ_MOLACO);
		canc.setInscricaoMunicipal(IM_MOLACO);
		canc.setNumeroNFSE(new BigInteger("201600000006934"));
		canc.setCodigoMotivo("1");
		canc.setMotivo("Teste do cancelamento");

		Document doc = service.marshal(g2ka);

		// Only the version attribute is asserted; the cancellation fields themselves are not
		// checked after marshalling.
		assertEquals("2", doc.getDocumentElement().getAttribute("versao"));
	}

	/**
	 * Uses the DOM Document overload of unmarshal with an explicit target class.
	 */
	@Test
	public void unmarshalRetornoDocument() {
		// Pega o XML de teste do retorno
		Document doc = ResourceUtil.resourceXml(getClass(), "neoGridXmlService.retornoEnvio.xml");

		// Realiza o unmarshal para um pojo
		RetornoEnvio ret = service.unmarshal(doc, RetornoEnvio.class);

		// Avalia os resultados
		assertNotNull(ret);
		assertEquals("67761262000140", ret.getCnpj());
		// The expected date-time is parsed from text in day/month/year hour:minute:second form and
		// compared by equality with the unmarshalled value.
		assertEquals(DateUtil.stringParaDataHora("15/03/2016 10:16:43"), ret.getDataHoraEnvio());
	}

	/**
	 * Same resource and same expectations as the Document test, proving that the Reader overload
	 * gives an identical result.
	 */
	@Test
	public void unmarshalRetornoReaderXML() throws IOException {
		// try-with-resources closes the reader even when an assertion fails.
		try (Reader reader = ResourceUtil.resourceReader(getClass(), "neoGridXmlService.retornoEnvio.xml");) {
			// Realiza o unmarshal para um pojo
			RetornoEnvio ret = service.unmarshal(reader, RetornoEnvio.class);

			// Avalia os resultados
			assertNotNull(ret);
			assertEquals("67761262000140", ret.getCnpj());
			assertEquals(DateUtil.stringParaDataHora("15/03/2016 10:16:43"), ret.getDataHoraEnvio());
		}
	}

	/**
	 * The Reader overload also accepts plain-text return files; two are read here, a normal one
	 * and one reporting a generation error.
	 */
	@Test
	public void unmarshalRetornoReaderTXT() throws IOException {

		try (Reader reader = ResourceUtil.resourceReader(getClass(), "neoGridXmlService.retornoEnvio.txt");) {
			// Realiza o unmarshal para um pojo
			RetornoEnvio ret = service.unmarshal(reader, RetornoEnvio.class);

			// Avalia os resultados
			assertNotNull(ret);
			assertEquals("10296649000155", ret.getCnpj());
			assertEquals(DateUtil.stringParaDataHora("24/09/2012 00:00:00"), ret.getDataHoraEnvio());
		}

		try (Reader reader = ResourceUtil.resourceReader(getClass(),
				"neoGridXmlService.retornoEnvio.erroGeracao.txt");) {
			// Realiza o unmarshal para um pojo
			RetornoEnvio ret = service.unmarshal(reader, RetornoEnvio.class);

			// Avalia os resultados
			assertNotNull(ret);
			assertEquals("18323212000175", ret.getCnpj());
			// codigoStatus is held as a String, so the enum code is converted with
			// Integer.toString and the two are compared as text.
			assertEquals(Integer.toString(DocumentoStatus.ERRO_GERACAO.getCode()), ret.getCodigoStatus());
		}
	}

	/**
	 * Cancellation return carrying an error status, unmarshalled through the Reader overload into
	 * RetornoCancelamento.
	 */
	@Test
	public void unmarshalRetornoReaderErroCancelamentoXML() throws IOException {
		try (Reader reader = ResourceUtil.resourceReader(getClass(),
				"neoGridXmlService.retornoCancelamento.erro.retcan_nfse3116-031832321200017500001000000000000004.xml");) {

			// Realiza o unmarshal para um pojo
			RetornoCancelamento ret = service.unmarshal(reader, RetornoCancelamento.class);

			// Avalia os resultados
			assertNotNull(ret);
			assertEquals("18323212000175", ret.getCnpj());
			assertEquals(Integer.toString(CancelamentoStatus.CANCELAMENTO_COM_ERRO.getCode()), ret.getCodigoStatus());
		}
	}

	/**
	 * Same file-name pattern as the error case, but this return carries the authorized status.
	 */
	@Test
	public void unmarshalRetornoReaderCancelamentoAutorizadoXML() throws IOException {
		try (Reader reader = ResourceUtil.resourceReader(getClass(),
				"neoGridXmlService.retornoCancelamento.autorizado.retcan_nfse3116-031832321200017500001000000000000004.xml");) {

			// Realiza o unmarshal para um pojo
			RetornoCancelamento ret = service.unmarshal(reader, RetornoCancelamento.class);

			// Avalia os resultados
			assertNotNull(ret);
			assertEquals("18323212000175", ret.getCnpj());
			assertEquals(Integer.toString(CancelamentoStatus.CANCELAMENTO_AUTORIZADO.getCode()), ret.getCodigoStatus());
		}
	}

	/**
	 * unmarshal without a class argument chooses the result type from the document content; a send
	 * return must come back as RetornoEnvio.
	 */
	@Test
	public void unmarshalRetornoDocumentAutoDetectaEmissao() {
		// Pega o XML de teste do retorno
		Document doc = ResourceUtil.resourceXml(getClass(), "neoGridXmlService.retornoEnvio.xml");

		// Realiza o unmarshal para um pojo
		Object ret = service.unmarshal(doc);

		// Avalia os resultados
		assertNotNull(ret);
		assertTrue(ret instanceof RetornoEnvio);
	}

	/**
	 * Uses the same authorized cancellation file as the explicit-class test and expects
	 * auto-detection to yield RetornoCancelamento.
	 */
	@Test
	public void unmarshalRetornoDocumentAutoDetectaCancelamento() {
		// Pega o XML de teste do retorno
		Document doc = ResourceUtil.resourceXml(getClass(),
				"neoGridXmlService.retornoCancelamento.autorizado.retcan_nfse3116-031832321200017500001000000000000004.xml");

		// Realiza o unmarshal para um pojo
		Object ret = service.unmarshal(doc);

		// Avalia os resultados
		assertNotNull(ret);
		assertTrue(ret instanceof RetornoCancelamento);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void montaEnvio() {
		// Pega um documento de saída e deixa ele pronto para gerar o XML
		final DocumentoSaida documentoSaida = (DocumentoSaida) ResourceUtil.resourceXStream(getClass(), "documentoSaida.servico.xml");

		// Prepara os mocks
		mockery.checking(new Expectations() {
			{
				// Matched by equality against the fixture's own Filial; the EXIGIVEL answer is
				// what leads to the TRIBUTADO_MUNICIPIO nature of operation asserted below.
				oneOf(parametroNFSe).getTipoTributacaoIssqn(documentoSaida.getFilial());
				will(returnValue(TipoTributacaoIssqn.EXIGIVEL));

				// Accepts any Filial; returning false keeps the plain service description.
				oneOf(parametroNFSe).getUtilizarDescricaoEstendida(with(any(Filial.class)));
				will(returnValue(false));
			}
		});

		// Monta o envio
		com.ats.neogrid.binding.v1.G2KA g2ka = service.montaEnvio(documentoSaida);

		// Avalia os resultados
		assertNotNull(g2ka);

		// identificador
		assertEquals(new BigInteger("3118601"), g2ka.getIdentificador());

		// versao
		assertEquals("1", g2ka.getVersao());

		// TcDadosNfse
		assertNotNull(g2ka.getRPS().getDadosNfse());
		assertNotNull(g2ka.getRPS().getIdentificacaoRps());
		// The RPS number is the document number parsed into a BigInteger, so the fixture's number
		// must be numeric text.
		assertEquals(new BigInteger(documentoSaida.getNumero()), g2ka.getRPS().getIdentificacaoRps().getNumero());

		assertNotNull(g2ka.getRPS().getDataEmissao());
		// The emission date is compared after the same DateUtil conversion to XMLGregorianCalendar
		// that the expected value goes through.
		assertEquals(DateUtil.toXmlGregorianCalendar(documentoSaida.getDataEmissao()),
				g2ka.getRPS().getDataEmissao().getDataEmissao());

		assertNotNull(g2ka.getRPS().getNaturezaOperacao());
		assertEquals(Integer.toString(NaturezaOperacaoNeoGrid.TRIBUTADO_MUNICIPIO.getCodigo()),
				g2ka.getRPS().getNaturezaOperacao().getNaturezaOperacao());

		assertNotNull(g2ka.getRPS().getOptanteSimplesNacional());
		assertEquals(2L, g2ka.getRPS().getOptanteSimplesNacional().getOptanteSimplesNacional());

		assertNotNull(g2ka.getRPS().getIncentivo());
		// byteValue() is widened to long before comparison with 2L.
		assertEquals(2L, g2ka.getRPS().getIncentivo().getIncentivadorCultural().byteValue());
		assertEquals(2L, g2ka.getRPS().getIncentivo().getIncentivoFiscal().byteValue());

		assertNotNull(g2ka.getRPS().getStatusRps());
		// The status code is compared against StatusRpsNeoGrid.NORMAL after the same byteValue()
		// narrowing.
		assertEquals(StatusRpsNeoGrid.NORMAL.getCodigo(), g2ka.getRPS().getStatusRps().getStatus().byteValue());

		// dadosServico
		assertNotNull(g2ka.getRPS().getDadosServico());
		// NullUtil.isEmpty is used for text fields, so both null and empty values fail these
		// checks.
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getDadosServico().getItemListaServico()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getDadosServico().getCodigoCnae()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getDadosServico().getCodigoTributacaoMunicipio()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getDadosServico().getDescricao()));
		assertEquals(new BigInteger("3118601"), g2ka.getRPS().getDadosServico().getCodigoMunicipio());

		// valores
		assertNotNull(g2ka.getRPS().getValores());
		assertNotNull(g2ka.getRPS().getValores().getValorServicos());
		assertNotNull(g2ka.getRPS().getValores().getValorPis());
		assertNotNull(g2ka.getRPS().getValores().getValorCofins());
		assertNotNull(g2ka.getRPS().getValores().getValorInss());
		assertNotNull(g2ka.getRPS().getValores().getValorIr());
		assertNotNull(g2ka.getRPS().getValores().getValorCsll());
		assertNotNull(g2ka.getRPS().getValores().getIssRetido());
		assertNotNull(g2ka.getRPS().getValores().getValorIss());
		assertNotNull(g2ka.getRPS().getValores().getValorIssRetido());
		assertNotNull(g2ka.getRPS().getValores().getBaseCalculo());
		// BigDecimal.equals also compares scale, so the rate must come back as exactly 7.00; a
		// value of 7 or 7.0 would fail.
		assertEquals(new BigDecimal("7.00"), g2ka.getRPS().getValores().getAliquota());
		assertNotNull(g2ka.getRPS().getValores().getValorLiquidoNfse());
		assertNotNull(g2ka.getRPS().getValores().getDescontoIncondicionado());

		// identificacaoPrestador
		assertNotNull(g2ka.getRPS().getIdentificacaoPrestador());
		assertNotNull(g2ka.getRPS().getIdentificacaoPrestador().getCnpj());
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getIdentificacaoPrestador().getInscricaoMunicipal()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getIdentificacaoPrestador().getRazaoSocialPrestador()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getIdentificacaoPrestador().getEmail()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getIdentificacaoPrestador().getNomeFantasia()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getIdentificacaoPrestador().getInscricaoEstadual()));

		// identificacaoTomador
		assertNotNull(g2ka.getRPS().getIdentificacaoTomador());
		// The fixture's customer is identified by CPF, so a CPF must be present while CNPJ and
		// trade name stay empty.
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getIdentificacaoTomador().getCpf()));
		assertTrue(NullUtil.isEmpty(g2ka.getRPS().getIdentificacaoTomador().getCnpj()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getIdentificacaoTomador().getRazaoSocial()));
		assertTrue(NullUtil.isEmpty(g2ka.getRPS().getIdentificacaoTomador().getNomeFantasia()));

		// endereco
		assertNotNull(g2ka.getRPS().getEndereco());
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getEndereco().getLogradouroTomador()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getEndereco().getNumero()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getEndereco().getBairro()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getEndereco().getCodigoMunicipio()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getEndereco().getUf()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getEndereco().getCepTomador()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getEndereco().getTipoLogradouroTomador()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getEndereco().getTipoBairroTomador()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getEndereco().getCidadeTomadorDescricao()));
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getEndereco().getPais()));
		// Compared as an Integer object, so the getter must return a boxed value equal to 55.
		assertEquals(Integer.valueOf(55), g2ka.getRPS().getEndereco().getCodigoPais());
		assertFalse(NullUtil.isEmpty(g2ka.getRPS().getEndereco().getSiglaPais()));

		// contato

		assertNotNull(g2ka.getRPS().getContato());

		assertNotNull(g2ka.getRPS());

	}

	@Test
	public void montaEnvioValorLiquidoDescontaRetencoes() {
		// A retained IRRF of 1.50 on 100.00 of services leaves a net invoice value of 98.50.
		final DocumentoSaida documentoSaida = (DocumentoSaida) ResourceUtil.resourceXStream(getClass(), "documentoSaida.servico.xml");
		documentoSaida.getValorNF().getIrrf().setValorRetido(new BigDecimal("1.50"));

		// Both expectations are still required even though only the net value is checked, because
		// montaEnvio reads both parameters and tearDown demands each one once.
		mockery.checking(new Expectations() {
			{
				oneOf(parametroNFSe).getTipoTributacaoIssqn(documentoSaida.getFilial());
				will(returnValue(TipoTributacaoIssqn.EXIGIVEL));

				oneOf(parametroNFSe).getUtilizarDescricaoEstendida(with(any(Filial.class)));
				will(returnValue(false));
			}
		});

		com.ats.neogrid.binding.v1.G2KA g2ka = service.montaEnvio(documentoSaida);

		// Compared as a double with a 0.001 tolerance, so a scale difference such as 98.5 against
		// 98.50 does not fail the test.
		assertEquals(98.50, g2ka.getRPS().getValores().getValorLiquidoNfse().doubleValue(), 0.001);
	}

	/**
	 * Round trip: builds the v1 envelope exactly as montaEnvio does above, then marshals it and
	 * checks the root element's version.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void marshalMontaEnvio() {
		// Pega um documento de saída e deixa ele pronto para gerar o XML
		final DocumentoSaida documentoSaida = (DocumentoSaida) ResourceUtil.resourceXStream(getClass(), "documentoSaida.servico.xml");

		// Prepara os mocks
		mockery.checking(new Expectations() {
			{
				oneOf(parametroNFSe).getTipoTributacaoIssqn(documentoSaida.getFilial());
				will(returnValue(TipoTributacaoIssqn.EXIGIVEL));

				oneOf(parametroNFSe).getUtilizarDescricaoEstendida(with(any(Filial.class)));
				will(returnValue(false));
			}
		});

		// Monta o envio
		com.ats.neogrid.binding.v1.G2KA g2ka = service.montaEnvio(documentoSaida);

		// Avalia os resultados
		assertNotNull(g2ka);

		// Realiza o marshal
		Document doc = service.marshal(g2ka);
		// Logs the XML for inspection only; the test's outcome depends solely on the versao
		// attribute assertion below.
		LogUtil.debugDumpXML(logger, "XML de Envio", doc);

		// versao
		assertEquals("1", doc.getDocumentElement().getAttribute("versao"));

	}

}
