/*
 * Builds a JUnit 3 suite of error-response checks, one anonymous TestCase per stored fixture from
 * Belo Horizonte or Contagem. Each case unmarshals its fixture into the given response class with
 * a fresh NfseXmlServiceImpl. It then reads the message list reflectively and requires every
 * expected text to appear in some returned message, ignoring case.
 */
package com.ats.nfse.service.comunicacao.test;

import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ListaMensagemRetorno;
import com.ats.nfse.binding.abrasf2_02.TcMensagemRetorno;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.impl.NfseXmlServiceImpl;

import java.text.MessageFormat;

import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.AllTests;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Teste que valida os XMLs de retorno com erro. Não valida o formato dos XMLs de request.
 */
@RunWith(AllTests.class)
public class NfseXmlServiceRetornoTest {

	private static final Logger logger = LoggerFactory.getLogger(NfseXmlServiceRetornoTest.class);

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void test() {
		Assert.fail("Not yet implemented");
	}

	/**
	 * Each call to retornoComErro pairs a municipality, the JAXB response class, a fixture path
	 * and the expected message fragments; several fragments may be passed, and all must match.
	 */
	public static TestSuite suite() {
		logger.info("Montando a lista dos testes.");
		TestSuite suite = new TestSuite();

		// Mensagens de erro retornadas pelo BH
		suite.addTest(retornoComErro(MunicipioNfse.BELO_HORIZONTE, EnviarLoteRpsResposta.class, "enviarLoteRpsResposta.bh.erro.xml", "Quantidade de RPS incorreta"));
		suite.addTest(retornoComErro(MunicipioNfse.BELO_HORIZONTE, ConsultarLoteRpsResposta.class, "consultarLoteRpsResposta.bh.erro.xml",
				"protocolo de recebimento do lote inexistente na base de dados"));
		suite.addTest(retornoComErro(MunicipioNfse.BELO_HORIZONTE, CancelarNfseResposta.class, "bh/cancelarNfseResposta.erro.xml",
				"Arquivo enviado com erro na assinatura."));

		// Mensagens de erro retornadas por Contagem
		suite.addTest(retornoComErro(MunicipioNfse.CONTAGEM, EnviarLoteRpsResposta.class, "enviarLoteRpsResposta.contagem.erro.xml", "Could not find schema information"));
		suite.addTest(retornoComErro(MunicipioNfse.CONTAGEM, CancelarNfseResposta.class, "contagem/cancelarNfseResposta.erro.xml", "O dado do elemento raiz é inválido!"));
		suite.addTest(retornoComErro(MunicipioNfse.CONTAGEM, ConsultarLoteRpsResposta.class, "contagem/consultarLoteRpsResposta.erro.xml", "O dado do elemento raiz é inválido!"));
		suite.addTest(retornoComErro(MunicipioNfse.CONTAGEM, ConsultarNfseRpsResposta.class, "contagem/consultarNfseRpsResposta.erro.xml", "O dado do elemento raiz é inválido!"));

		return suite;
	}

	private static TestCase retornoComErro(final MunicipioNfse municipio, final Class<?> classeRetorno, final String nomeArquivo, final String... errosEsperados) {
		return new TestCase() {
			{
				// Instance initializer that names the case from its arguments, for example Retorno
				// com erro followed by the municipality, CancelarNfseResposta and
				// bh/cancelarNfseResposta.erro.xml, so each fixture is reported separately.
				this.setName(MessageFormat.format("Retorno com erro {0} {1} {2}", municipio, classeRetorno.getSimpleName(), nomeArquivo));

			}

			// Overrides runTest because JUnit 3's default looks up a method named after the test,
			// which an anonymous case built this way does not have.
			public void runTest() throws Exception {
				NfseXmlServiceImpl	servico = new NfseXmlServiceImpl();
				Object	resp = servico.unmarshal(ResourceUtil.resourceXml(this.getClass(), nomeArquivo), municipio, classeRetorno);
				assertNotNull(resp);
				
				// Reading the property by name lets one check serve every response class; each
				// class passed in must expose listaMensagemRetorno as a ListaMensagemRetorno, or
				// the cast fails.
				ListaMensagemRetorno mensagens = (ListaMensagemRetorno) ClassUtil.getValorPropriedade(resp, "listaMensagemRetorno");
				assertNotNull(mensagens);
				assertNotNull(mensagens.getMensagemRetorno());
				assertFalse(mensagens.getMensagemRetorno().isEmpty());
				
				for (String erroEsperado : errosEsperados) {
					// Matching is a case-insensitive substring test: the fragment Quantidade de
					// RPS incorreta passes if any message contains quantidade de rps incorreta
					// anywhere, and |= keeps the flag true once any message matches.
					String erroMinusculas = erroEsperado.toLowerCase();
					boolean encontrouMensagem = false;
					for (TcMensagemRetorno mret : mensagens.getMensagemRetorno()) {
						encontrouMensagem |= mret.getMensagem().toLowerCase().contains(erroMinusculas);
					}
					assertTrue("Não foi encontrada a mensagem " + erroEsperado, encontrouMensagem);
				}
			}
		};
	}
}
