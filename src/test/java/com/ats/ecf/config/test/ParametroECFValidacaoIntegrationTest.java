/*
 * Runs the same client-avulso round trip directly through the ParametroECFValidacao bean. Each
 * client from buscaTodos(0, 3) is stored and must read back equal.
 */
package com.ats.ecf.config.test;

import com.ats.basico.model.pojo.Cliente;
import com.ats.ecf.config.ParametroECFValidacao;
import com.ats.framework.model.bo.BO;
import com.ats.framework.test.BaseTestCase;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.Collection;

public class ParametroECFValidacaoIntegrationTest extends BaseTestCase {

	@SuppressWarnings("unchecked")
	public void testClienteAvulso()
	{
		ParametroECFValidacao service = this.getService();
		
		XStream xstream = new XStream(new DomDriver());
		// Logs the value present before the loop overwrites it.
		logger.debug(xstream.toXML(service.getClienteAvulso()));
		
		Collection<Cliente> clientes = this.getClienteBO().buscaTodos(0, 3);
		
		for(Cliente cliente:clientes)
		{
			service.setClienteAvulso(cliente);
			
			// Passes only if the getter returns a Cliente equal to the one just set; when no
			// clients are returned, the loop asserts nothing.
			assertEquals(cliente, service.getClienteAvulso());
		}
	}
	

	protected ParametroECFValidacao getService()
	{
		return (ParametroECFValidacao) applicationContext.getBean("parametroECFValidacaoService");
	}
	
	@SuppressWarnings("unchecked")
	protected BO<Cliente> getClienteBO()
	{
		return (BO<Cliente>) applicationContext.getBean("clienteBO");
	}
}
