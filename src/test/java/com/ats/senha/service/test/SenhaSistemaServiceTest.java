package com.ats.senha.service.test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ats.senha.service.impl.SenhaSistemaServiceImpl;
import com.ats.senha.service.impl.SenhaWebServiceBeanImpl;
import com.ats.stubs.registro.RegistroLicencaServer;

import java.security.InvalidParameterException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The licence query as the program joins it (SenhaWebServiceBeanImpl -> Axis client -> server),
 * against the licence server's stand-in, which refuses every CNPJ.
 */
public class SenhaSistemaServiceTest {

	private RegistroLicencaServer servidor;
	private SenhaSistemaServiceImpl service;

	@Before
	public void setUp() throws Exception {
		servidor = RegistroLicencaServer.inicia(0);
		System.setProperty("senha.registro.url", servidor.getEndereco());
		service = new SenhaSistemaServiceImpl();
		service.setWebservice(new SenhaWebServiceBeanImpl().getObject());
	}

	@After
	public void tearDown() {
		System.clearProperty("senha.registro.url");
		servidor.para();
	}

	@Test
	public void cnpjRecusadoPeloServidorNaoTemSenha() {
		// trNAOENCONTRADO comes back through the Axis enum mapping; any other code would reach the
		// parser, which has no implementation and would fail instead.
		assertNull(service.buscaCnpj("11222333000181"));
	}

	@Test
	public void cnpjVazioNaoChegaAoServidor() {
		servidor.para();
		for (String cnpj : new String[] { null, "", "   " }) {
			try {
				service.buscaCnpj(cnpj);
				fail("CNPJ \"" + cnpj + "\" deveria ser recusado.");
			} catch (InvalidParameterException e) {
				// expected: refused before the remote call (the server is down)
			}
		}
	}

	@Test(expected = RuntimeException.class)
	public void servidorForaDoArViraErroNaoVerificado() {
		servidor.para();
		service.buscaCnpj("11222333000181");
	}
}
