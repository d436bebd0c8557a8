/*
 * Integration test that takes the cepFacade bean from the inherited Spring applicationContext,
 * looks up an address by a hyphenated CEP string and logs the result as XML. It asserts nothing,
 * so it fails only if the lookup throws.
 */
package com.ats.basico.model.facade.test;

import com.ats.basico.facade.CepFacade;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.LogUtil;

import org.apache.log4j.Logger;

public class CepFacadeIntegrationTest extends BaseTestCase {

	private static final Logger logger = Logger
			.getLogger(CepFacadeIntegrationTest.class);

	public void testBuscaEnderecoPeloCEPString() {
		final Endereco endereco = getCepFacade().buscaEnderecoPeloCEP(
				"30431-016");
		LogUtil.debugDumpXML(logger, "Endereço retornado", endereco);
	}

	@SuppressWarnings("unchecked")
	public CepFacade<Cep> getCepFacade() {
		return (CepFacade<Cep>) applicationContext.getBean("cepFacade");
	}
}
