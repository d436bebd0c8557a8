/*
 * Runs the shared PessoalBOIntegrationTest checks against the Cliente BO, supplying only the empty
 * Cliente to work on.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.ClienteBOImpl;
import com.ats.basico.model.pojo.Cliente;

public class ClienteBOIntegrationTest<Pojo extends Cliente, B extends ClienteBOImpl<Pojo>> extends PessoalBOIntegrationTest<Pojo, B> {

	public ClienteBOIntegrationTest() {
		super();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo createPojoVazio() {
		Cliente cliente = new Cliente();
		// Every new Cliente starts as not an ICMS contributor before the inherited steps fill it.
		cliente.setContribuinteICMS(false);
		return (Pojo) cliente;
	}

	
}
