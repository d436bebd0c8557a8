/*
 * Checks that the URA service turns a web-service TCliente into a ClienteURA, reading " sim" as
 * true and "N" and null as false, and that a second lookup of the same code returns the cached
 * object without calling the web service again.
 */
package com.ats.ura.service.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ats.ura.pojo.auxiliar.ClienteURA;
import com.ats.ura.service.impl.UraServiceImpl;
import com.ats.ura.webservice.service.IDadosCliente;
import com.ats.ura.webservice.tipo.TCliente;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.integration.junit4.JMock;
import org.jmock.integration.junit4.JUnit4Mockery;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The licensed customer's data comes from the URA web service once and is then served from the
 * cache; yes/no answers are read from their first letter.
 */
@RunWith(JMock.class)
public class UraServiceTest {

	/**
	 * Under the JMock runner, expectations are verified after the test, so an extra web-service
	 * call fails it.
	 */
	private final Mockery context = new JUnit4Mockery();

	@Test
	public void consultaClienteUmaVezEConverteSimNao() throws Exception {
		final IDadosCliente webservice = context.mock(IDadosCliente.class);
		final TCliente cli = new TCliente();
		cli.setCodCliente(12508);
		cli.setCNPJCPF("67761262000140");
		cli.setFantasia("Loja Teste");
		cli.setUF("MG");
		// A leading space before the yes answer is still read as true.
		cli.setClienteVip(" sim");
		cli.setPossuiContrato("N");
		cli.setEmImplantacao(null);
		cli.setAtendAbertos(3);

		context.checking(new Expectations() {{
			// oneOf allows exactly one call, so the cache check at the end would fail if the
			// service called the web service a second time.
			oneOf(webservice).buscaDadosCliente("12508"); will(returnValue(cli));
		}});

		UraServiceImpl servico = new UraServiceImpl();
		servico.setWebservice(webservice);
		ClienteURA ura = servico.consultaCliente("12508");

		assertEquals(12508, ura.getCodCliente());
		assertEquals("67761262000140", ura.getCnpjCpf());
		assertEquals("Loja Teste", ura.getNomeFantasia());
		assertEquals("MG", ura.getUF());
		assertTrue(ura.isClienteVip());
		assertFalse(ura.isPossuiContrato());
		assertFalse(ura.isEmImplantacao());
		assertEquals(3, ura.getAtendAbertos());
		assertSame(ura, servico.consultaCliente("12508"));
	}
}
