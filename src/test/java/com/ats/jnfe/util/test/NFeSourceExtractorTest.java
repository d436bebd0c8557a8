/*
 * Tests NFeSourceExtractor against XML response files loaded from the test classpath. Each success
 * case passes through assertExtractData, which checks that the result is non-empty, opens with the
 * expected element name and a space, and ends with its closing tag. The fault cases expect
 * NFeSoapFaultException and check that its message carries text from the fault body. A new
 * extractor is built before each test, so no cached pattern carries over between tests.
 */
package com.ats.jnfe.util.test;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.jnfe.exception.NFeSoapFaultException;
import com.ats.jnfe.util.NFeSourceExtractor;

import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeSourceExtractorTest {

	private NFeSourceExtractor extractor;
	private static final Logger logger = LoggerFactory.getLogger(NFeSourceExtractorTest.class);

	@Before
	public void setUp() throws Exception {
		extractor = new NFeSourceExtractor();
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testaRetornoStatusServicoNFe() throws IOException, TransformerException {
		this.assertExtractData("retConsStatServ", "retConsStatServ");
	}

	@Test
	public void testaRetornoConsultaNFe() throws IOException, TransformerException {
		this.assertExtractData("retConsReciNFe", "retConsReciNFe");
	}

	@Test
	public void testaLoteRpsRespostaNFSe() throws IOException, TransformerException {
		// The resource name starts lowercase, while the assertion checks only the extracted
		// element EnviarLoteRpsResposta.
		this.assertExtractData("enviarLoteRpsResposta", "EnviarLoteRpsResposta");
	}

	@Test
	public void testaLoteRpsRespostaNFSeContagem() throws IOException, TransformerException {
		// carregaSource appends .xml, so this loads contagem/enviarLoteRpsResposta.contagem.xml.
		this.assertExtractData("contagem/enviarLoteRpsResposta.contagem", "EnviarLoteRpsResposta");
	}
	
	@Test
	public void testaConsultarNfseRespostaContagem() throws IOException, TransformerException {
		this.assertExtractData("contagem/consultarNfseResponse.contagem", "ConsultarNfseResposta");
	}
	
	@Test
	public void testaConsultarLoteRpsRespostaContagem() throws IOException, TransformerException {
		this.assertExtractData("contagem/consultarLoteRpsResponse.erro", "ConsultarLoteRpsResposta");
	}
	
	@Test
	public void testaConsultarNfseRpsRespostaContagem() throws IOException, TransformerException {
		this.assertExtractData("contagem/consultarNfsePorRpsResponse.erro", "ConsultarNfseRpsResposta");
	}
	
	@Test
	public void testaConsultarSituacaoLoteRpsRespostaContagem() throws IOException, TransformerException {
		this.assertExtractData("contagem/consultarSituacaoLoteRpsResponse.erro", "ConsultarSituacaoLoteRpsResposta");
	}
	
	@Test
	public void testaCancelarNfseRespostaContagem() throws IOException, TransformerException {
		this.assertExtractData("contagem/cancelarNfseResponse.erro", "CancelarNfseResposta");
	}
	
	@Test
	public void testaEnviarLoteRpsRespostaContagem() throws IOException, TransformerException {
		// Expects the inner response element EnviarLoteRpsResposta, not the operation named in the
		// file, since the extractor returns the response element.
		this.assertExtractData("contagem/recepcionarLoteRpsResponse.erro", "EnviarLoteRpsResposta");
	}
	
	@Test
	public void testaNfeRpsRespostaNFSe() throws IOException, TransformerException {
		this.assertExtractData("consultarNfsePorRpsResposta", "ConsultarNfseRpsResposta");
	}

	@Test
	public void testaEnviarLoteRpsRespostaSP() throws IOException, TransformerException {
		// RetornoEnvioLoteRPS is in the NFS-e response list, so it is found through the wrapper
		// search.
		this.assertExtractData("enviarLoteRpsResposta_sp", "RetornoEnvioLoteRPS");
	}

	@Test
	public void testaSoapFault() throws IOException, TransformerException {
		
		// Assert.fail inside the try fails the test on a normal return; its AssertionError is not
		// caught by the NFeSoapFaultException handler.
		try {
			extractor.extractData(carregaSource("soapFault"));
			Assert.fail("Era esperada NFeSoapFaultException");
			
		} catch (NFeSoapFaultException e) {
			
			logger.debug("Ocorreu exceção, conforme esperado", e);
			
			// The message is built from the flattened Fault content, so text from the fault body
			// appears in it.
			Assert.assertTrue(e.getMessage().contains("RuntimeException"));
		}
	}

	@Test
	public void testaSoapFaultSemCabecalho() throws IOException, TransformerException {
	
		try {
			// A second fault resource, checked the same way; FAULT_PATHS accepts a fault either
			// inside Envelope and Body or as the root.
			extractor.extractData(carregaSource("soapFaultSemCabecalho"));
			Assert.fail("Era esperada NFeSoapFaultException");
			
		} catch (NFeSoapFaultException e) {

			logger.debug("Ocorreu exceção, conforme esperado", e);
			
			Assert.assertTrue(e.getMessage().contains("RuntimeException"));
		}
	}

	@Test
	public void testaSoapFaultContagem() throws IOException, TransformerException {
	
		try {
			extractor.extractData(carregaSource("contagem/soapFaultContagem"));
			Assert.fail("Era esperada NFeSoapFaultException");
			
		} catch (NFeSoapFaultException e) {	

			logger.debug("Ocorreu exceção, conforme esperado", e);
			
			// The expected text here comes from the fault body of this resource.
			Assert.assertTrue(e.getMessage().contains("The message with Action"));
		}
	}
	
	private void assertExtractData(String nome, String tag) throws IOException, TransformerException {
		
		String retorno = extractor.extractData(carregaSource(nome));
		
		logger.info("Retorno obtido: {}", retorno);
		
		Assert.assertFalse(NullUtil.isEmpty(retorno));
		// The trailing space requires attributes or whitespace after the name, so a result
		// starting with "<tag>" fails.
		Assert.assertTrue(retorno.startsWith("<" + tag + " "));
		// trim allows trailing whitespace after the closing tag.
		Assert.assertTrue(retorno.trim().endsWith("</" + tag + ">"));
	}

	private Source carregaSource(String nome) {
		// Adds the .xml extension and loads the resource through ResourceUtil, passing this class.
		return ResourceUtil.resourceXmlSource(getClass(), nome + ".xml");
	}
}
