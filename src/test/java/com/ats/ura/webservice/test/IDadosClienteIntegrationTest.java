package com.ats.ura.webservice.test;

import com.ats.ura.webservice.service.IDadosCliente;
import com.ats.ura.webservice.service.IDadosClienteserviceLocator;
import com.ats.ura.webservice.tipo.TCliente;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.rmi.RemoteException;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IDadosClienteIntegrationTest {
    private static final Logger logger = LoggerFactory.getLogger(IDadosClienteIntegrationTest.class);
	
	
	IDadosCliente ws;
	@Before
	public void setUp() throws Exception {
		// This uses the fixed default address, so the test needs the live service to be reachable.
		// If the stub cannot be built, setUp fails with the locator's ServiceException.
		ws = new IDadosClienteserviceLocator().getIDadosClientePort();
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testBuscaDadosCliente() throws RemoteException {
		TCliente cli = ws.buscaDadosCliente("12508");
		Assert.assertNotNull(cli);
		// The code returned must match the one requested, compared as a long.
		Assert.assertEquals(12508L, cli.getCodCliente());
		logObjeto("Orange", cli);
	}

    /**
     * Gera um log do objeto usando XStream.
     * @param mensagem
     * @param cal
     */
    private void logObjeto(final String mensagem, final Object cal) {
        // Dumps the whole object as XML at info level.
        logger.info(mensagem+"\n"+new XStream(new DomDriver()).toXML(cal)+"\n-----\n\n");
    }
}
