/*
 * Checks that the schema service, reached through a test subclass, reports the expected root type
 * and version for a set of sample XML files, and that schema paths can be resolved for each one.
 * Each table row names a classpath resource, which is loaded as UTF-8 text and passed to the
 * service.
 */
package com.ats.jnfe.service.comunicacao.test;

import com.ats.framework.util.IOUtil;
import com.ats.framework.util.collection.CollectionBuilder;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.comunicacao.impl.NfeXmlSchemaServiceImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import junit.framework.TestCase;

public class NfeXmlSchemaServiceTest extends TestCase {

	/**
	 * Each row holds the resource name, the expected type, the expected version as text and the
	 * event type. Versions are kept as strings so they can become BigDecimal values with their
	 * scale intact.
	 */
	private final List<Object[]> xmls = new CollectionBuilder()
		.add( new Object[] { "cancNFe", "cancNFe"	, "2.00", TipoEventoNFE.CANCELAMENTO	} )
		.add( new Object[] { "consReciNFe", "consReciNFe"	, "3.10"	, TipoEventoNFE.OUTROS	} )
		.add( new Object[] { "consSitNFe", "consSitNFe"	, "2.00"	, TipoEventoNFE.OUTROS	} )
		.add( new Object[] { "enviNFe", "enviNFe"		, "3.10"	, TipoEventoNFE.OUTROS	} )
		.add( new Object[] { "inutNFe", "inutNFe"		, "3.10"	, TipoEventoNFE.OUTROS	} )
		.asList();

	
	private Service service;
	
	/**
	 * JUnit 3 runs this before every test method, so each test gets a fresh Service.
	 */
	protected void setUp() throws Exception {
		super.setUp();

		this.service = new Service();
	}

	/**
	 * Teste para o metodo {@link NfeXmlSchemaServiceImpl#determinaVersao(String)} 
	 * e {@link NfeXmlSchemaServiceImpl#determinaTipo(String)}
	 */
	public void testTipoVersao() {
		for (Object[] o : xmls) {
			String xml = carregaXmlTeste((String) o[0]);
			
			assertEquals("Tipo " + o[0], o[1], this.service.determinaTipo(xml));
			// BigDecimal equality counts scale, so for a row written as 3.10 the service must
			// return 3.10, not 3.1.
			assertEquals("Tipo " + o[0], new BigDecimal( (String) o[2]), this.service.determinaVersao(xml));
		}
	}
	
	public void testObtemCaminhosSchemas() {
		for (Object[] o : xmls) {
			String xml = carregaXmlTeste((String) o[0]);
			
			// Nothing is asserted here; the loop fails only if the lookup throws.
			this.service.obtemCaminhosSchemas(xml, (TipoEventoNFE) o[3]);
		}
	}
	
	/**
	 * Redeclaring the protected methods places them in the test package, so the test can call them
	 * while they still delegate to the real implementation.
	 */
	private class Service extends NfeXmlSchemaServiceImpl {
		protected String determinaTipo(String conteudoXML) { return super.determinaTipo(conteudoXML); }
		protected BigDecimal determinaVersao(String conteudoXML) { return super.determinaVersao(conteudoXML); }
	}
	
	private String carregaXmlTeste (String nome) {
		InputStream in = this.getClass().getResourceAsStream (MessageFormat.format ("resource/{0}.xml", nome));
		try {
			return IOUtil.leParaString (new InputStreamReader (in, "UTF-8"));
		}
		catch (IOException e) {
			// fail throws an assertion error, so the return below only satisfies the compiler.
			fail("Erro ao ler o XML de " + nome);
		} finally {
			IOUtil.fecha(in);
		}
		return null;
	}
	
	
	
}
