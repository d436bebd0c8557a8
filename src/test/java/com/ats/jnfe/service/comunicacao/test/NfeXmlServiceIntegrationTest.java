/*
 * Integration tests that get the XML service from a Spring context and drive its builders: the lot
 * object and its document, the receipt query, cancellation, inutilização, NFe query and event
 * registration. Each test builds its input by hand or from NfeComunicacaoTestData and calls one
 * builder. It asserts only that a Document or lot comes back, and logs the serialized XML at debug
 * level. The lot-document tests call montaLote before montaXmlLote, because the second call takes
 * both the NFe list and the lot the first one produced.
 */
package com.ats.jnfe.service.comunicacao.test;

import br.com.jnfe.base.NFe;
import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.InfEvento;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.JNFeSerie;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.service.comunicacao.NfeXmlService;
import com.ats.jnfe.service.comunicacao.test.util.NfeComunicacaoTestData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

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

/**
 * SpringJUnit4ClassRunner loads all the listed context files into one application context. That
 * context supplies the nfeXmlService bean injected through the setter at the bottom, so a missing
 * file or bean fails every test when the context starts.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations={
	"classpath:/META-INF/spring-jnfe-base.xml"
	,"classpath:/META-INF/spring-jnfe-custom.xml"
	,"classpath:/META-INF/applet/applet-client-context.xml"
	,"classpath:/META-INF/applet/applet-common-context.xml"
	,"classpath:/META-INF/applet/applet-server-context.xml"
	,"classpath:/META-INF/applet/applet-client-security-context.xml"
	,"classpath:/conf/spring/jnfe/jnfe-config-context-test.xml"
})
public class NfeXmlServiceIntegrationTest {

	private static final Logger logger = LoggerFactory.getLogger(NfeXmlServiceIntegrationTest.class);
	
	// Set by Spring through setNfeXmlService and shared by all tests.
	private NfeXmlService nfeXmlService; 
	
	// Recreated before each test by setUp, so state held by the test data does not carry over
	// between tests.
	private NfeComunicacaoTestData dados;
	
	// Builds a lot from a single NFe with ProcEmi.APLICATIVO_CONTRIB and TpAmb.HOMOLOGACAO; only a
	// non-null result is checked.
	@Test
	public void testMontaLote () {
		//---------------------------------------------------------------------
		// Executa o metodo a ser testado
		//---------------------------------------------------------------------
		EnvNFe lote =
			nfeXmlService.montaLote(
				CollectionUtil.listOf( dados.criaNFe() )
				,br.com.jnfe.base.ProcEmi.APLICATIVO_CONTRIB
				,br.com.jnfe.base.TpAmb.HOMOLOGACAO
			);

		//---------------------------------------------------------------------
		// Verifica a saida
		//---------------------------------------------------------------------
		Assert.assertNotNull (lote);
	}
	
	@Test
	public void testMontaXmlLoteNormal () {
		//---------------------------------------------------------------------
		// Define os parametros
		//---------------------------------------------------------------------
		List<br.com.jnfe.base.NFe> lista = CollectionUtil.listOf( dados.criaNFe() );

		//---------------------------------------------------------------------
		// Executa o metodo a ser testado
		//---------------------------------------------------------------------
		EnvNFe lote = 
			nfeXmlService.montaLote( 
				lista
				,br.com.jnfe.base.ProcEmi.APLICATIVO_CONTRIB
				, br.com.jnfe.base.TpAmb.HOMOLOGACAO 
			);
		
		// The same list instance goes to both calls, so the document is built from exactly the NFe
		// the lot was made from.
		Document doc = nfeXmlService.montaXmlLote ( lista, lote );

		//---------------------------------------------------------------------
		// Verifica a saida
		//---------------------------------------------------------------------
		Assert.assertNotNull (doc);
	}

	// Same flow as the normal lot test, but the NFe comes from criaNFeSN.
	@Test
	public void testMontaXmlLoteSimplesNacional () {
		//---------------------------------------------------------------------
		// Define os parametros
		//---------------------------------------------------------------------
		List<br.com.jnfe.base.NFe> lista = CollectionUtil.listOf( dados.criaNFeSN() );

		//---------------------------------------------------------------------
		// Executa o metodo a ser testado
		//---------------------------------------------------------------------
		EnvNFe lote = 
			nfeXmlService.montaLote( 
				lista
				,br.com.jnfe.base.ProcEmi.APLICATIVO_CONTRIB
				, br.com.jnfe.base.TpAmb.HOMOLOGACAO 
			);
		
		Document doc = nfeXmlService.montaXmlLote ( lista, lote );

		//---------------------------------------------------------------------
		// Verifica a saida
		//---------------------------------------------------------------------
		Assert.assertNotNull (doc);
	}
	
	@Test
	public void testMontaXmlRetRecepcao () {
		//---------------------------------------------------------------------
		// Define os parametros
		//---------------------------------------------------------------------
		EnvNFe env = new EnvNFe();
		env.setTpAmb( br.com.jnfe.base.TpAmb.HOMOLOGACAO );
		// The environment and the receipt number are the only inputs set; every other EnvNFe
		// property stays at its default.
		env.setNRec("310000015010696");

		//---------------------------------------------------------------------
		// Executa o metodo a ser testado
		//---------------------------------------------------------------------
		Document doc = nfeXmlService.montaXmlRetRecepcao(env);
		
		//---------------------------------------------------------------------
		// Verifica a saida
		//---------------------------------------------------------------------
		Assert.assertNotNull (doc);
		// The document is serialized before the logger is called, whether or not debug logging is
		// enabled.
		logger.debug ("XML do RetRecepcao: {}", XMLUtil.toString(doc));
	}
	
	@Test
	public void testMontaXmlCancelamento() {
		//---------------------------------------------------------------------
		// Define os parametros
		//---------------------------------------------------------------------
		ProtNFe prot = new ProtNFe();
		// The key, environment and protocol number identify the NFe whose cancellation document is
		// built.
		prot.setChNFe("31110701339695000101550010000000011000500001");
		prot.setTpAmb(br.com.jnfe.base.TpAmb.HOMOLOGACAO);
		prot.setNProt("123456789012345");
		
		Filial filial = new Filial ();
		// The CNPJ goes on a Juridica, which is then set as the branch's person type.
		Juridica jur = new Juridica ();
		jur.setCnpj("01339695000101");
		filial.setTipoPessoa (jur);
		// The address chain is built one level at a time, because each following line reads the
		// previous level back through its getter before setting the next.
		filial.setEndereco( new Endereco() );
		filial.getEndereco().setCidade( new Cidade() );
		filial.getEndereco().getCidade().setEstado( new Estado());
		filial.getEndereco().getCidade().getEstado().setUf("MG");
		
		// The protocol carries the branch into the cancellation builder only through this
		// Emitente.
		prot.setEmitente( new Emitente (filial) );
		
		//---------------------------------------------------------------------
		// Executa o metodo a ser testado
		//---------------------------------------------------------------------
		Document doc = nfeXmlService.montaXmlCancelamento( prot, "Teste de cancelamento.", 1, new Date() );
		
		//---------------------------------------------------------------------
		// Verifica a saida
		//---------------------------------------------------------------------
		Assert.assertNotNull (doc);
		logger.debug ("XML do Cancelamento: {}", XMLUtil.toString(doc));
	}

	@Test
	public void testMontaXmlInutilizacao() {
		//---------------------------------------------------------------------
		// Define os parametros
		//---------------------------------------------------------------------
		NFeSerie serie = new JNFeSerie( dados.getEmitente(), "1");
		
		//---------------------------------------------------------------------
		// Executa o metodo a ser testado
		//---------------------------------------------------------------------
		Document doc = 
			nfeXmlService.montaXmlInutilizacao(
				serie
				, br.com.jnfe.base.TpAmb.HOMOLOGACAO
				, 11
				, 50
				, 100
				, "Teste de inutilização."
			);
		
		//---------------------------------------------------------------------
		// Verifica a saida
		//---------------------------------------------------------------------
		Assert.assertNotNull (doc);
		logger.debug ("XML da Inutilização: {}", XMLUtil.toString(doc));
	}

	@Test
	public void testMontaXmlConsulta () {
		//---------------------------------------------------------------------
		// Define os parametros
		//---------------------------------------------------------------------
		br.com.jnfe.base.NFe nFe = dados.criaNFe();
		( (JNFe) nFe ).setTpAmb( br.com.jnfe.base.TpAmb.HOMOLOGACAO);
		( (JNFe) nFe ).setChNFe("31000212345678909999550011234567890000001339");

		//---------------------------------------------------------------------
		// Executa o metodo a ser testado
		//---------------------------------------------------------------------
		Document doc = nfeXmlService.montaXmlConsulta(nFe);
		
		//---------------------------------------------------------------------
		// Verifica a saida
		//---------------------------------------------------------------------
		Assert.assertNotNull (doc);
		logger.debug ("XML da consulta: {}", XMLUtil.toString(doc));
	}
	
	@Test
	public void testMontaXmlEvento() throws ParseException {
		// The event envelope is filled by hand with a single event carrying a key, protocol number
		// and justification.
		EnvEvento envEvento = new EnvEvento();
		envEvento.setIdLote(12099L);
		// The event set must exist before getEventos().add below, and a LinkedHashSet keeps the
		// events in insertion order.
		envEvento.setEventos( new LinkedHashSet<InfEvento>() );
		InfEvento infEvento = new InfEvento();
		infEvento.setCOrgao("31");
		// Here the environment is a char, unlike the TpAmb enum used by the other builders.
		infEvento.setTpAmb('2');
		infEvento.setCnpj("01339695000101");
		infEvento.setChNFe("31130401339695000101550010095557011204533147");
		// The date is parsed in the JVM default time zone, and a malformed string raises the
		// ParseException the test declares.
		infEvento.setDhEvento (
			new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss").parse( "2013-04-04T11:53:55" )
		);
		infEvento.setTpEvento("110111");
		infEvento.setNSeqEvento(1);
		infEvento.setVerEvento("1.00");
		infEvento.setDescEvento("Cancelamento");
		infEvento.setNProt("131130033458195");
		infEvento.setXJust("TESTE HOMOLOGACAO NF EVENTO");
		envEvento.getEventos().add(infEvento);
		
		Document doc = nfeXmlService.montaXmlEvento ( envEvento );
		
		//---------------------------------------------------------------------
		// Verifica a saida
		//---------------------------------------------------------------------
		Assert.assertNotNull (doc);
		logger.debug ("XML do registro de evento: {}", XMLUtil.toString(doc));
	}
	
	
	//-------------------------------------------------------------------------
	// Configuracao dos testes
	//-------------------------------------------------------------------------

	@Before
	public void setUp () {
		// @Before runs this before every test.
		this.dados = new NfeComunicacaoTestData ();
	}
	
	// Injection is by bean name, so the context must define a bean called nfeXmlService whose type
	// is assignable to NfeXmlService.
	@Resource (name="nfeXmlService")
	public void setNfeXmlService(NfeXmlService nfeXmlService) {
		this.nfeXmlService = nfeXmlService;
	}
	
}
