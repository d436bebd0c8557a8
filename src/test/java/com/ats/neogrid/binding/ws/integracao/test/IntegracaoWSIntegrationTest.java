/*
 * Integration test that gets the live IntegracaoWS port and sends it an XML document read from a
 * classpath resource, with 1 as the first argument. The test passes when the call returns without
 * throwing.
 */
package com.ats.neogrid.binding.ws.integracao.test;

import com.ats.framework.util.ResourceUtil;
import com.ats.neogrid.binding.ws.integracao.FilaNotFoundException_Exception;
import com.ats.neogrid.binding.ws.integracao.IntegracaoWS;
import com.ats.neogrid.binding.ws.integracao.IntegracaoWSService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Teste de integração do Web Service de integração
 */
public class IntegracaoWSIntegrationTest {
	private IntegracaoWS ws;

	@Before
	public void setUp() throws Exception {
		// Each test builds a fresh port through the generated service class.
		ws = new IntegracaoWSService().getIntegracaoWSPort();
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void test() throws FilaNotFoundException_Exception {
		ws.enviarDocumentoFormatoXML(
			1,
			ResourceUtil.resourceString(getClass(), "integracaoWSIntegration.envioDocumento.xml")
		);
	}

}
