/*
 * Checks that the client-avulso setting survives a round trip through the pojo configuration
 * service. Each client returned by buscaTodos(0, 3) is set on a freshly fetched pojo and saved
 * back, and it must read back equal.
 */
package com.ats.ecf.config.pojo.test;

import com.ats.basico.model.pojo.Cliente;
import com.ats.ecf.config.pojo.ParametroECFValidacaoPojo;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.test.BaseTestCase;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.Collection;

public class ParametroECFValidacaoPojoIntegrationTest extends BaseTestCase {

	@SuppressWarnings("unchecked")
	public void testClienteAvulso()
	{
		PojoConfigurationService<ParametroECFValidacaoPojo> service = this.getService();
		
		XStream xstream = new XStream(new DomDriver());
		// Logs the value stored before the loop as XML, before it gets overwritten.
		logger.debug(xstream.toXML(service.getAsPojo().getClienteAvulso()));
		
		Collection<Cliente> clientes = this.getClienteBO().buscaTodos(0, 3);
		
		for(Cliente cliente:clientes)
		{
			// The pojo is fetched again on each pass, so each save starts from what the service
			// currently holds.
			ParametroECFValidacaoPojo pojo = service.getAsPojo();
			pojo.setClienteAvulso(cliente);
			service.setAsPojo(pojo);
			
			assertEquals(cliente, service.getAsPojo().getClienteAvulso());
		}
	}
	
	@SuppressWarnings("unchecked")
	protected PojoConfigurationService<ParametroECFValidacaoPojo> getService()
	{
		return (PojoConfigurationService<ParametroECFValidacaoPojo>) applicationContext.getBean("parametroECFValidacaoConfigurationService");
	}
	
	@SuppressWarnings("unchecked")
	protected BO<Cliente> getClienteBO()
	{
		return (BO<Cliente>) applicationContext.getBean("clienteBO");
	}
}
