/*
 * Integration test that takes the TEF service from the application context of the base test case
 * and sets a card brand before calling the default manager check.
 */
package com.ats.tef.test;

import com.ats.framework.test.BaseTestCase;
import com.ats.tef.model.enumeration.TipoBandeiraTEF;
import com.ats.tef.service.TEFService;

import org.apache.log4j.Logger;

public class AmbienteSpringTEFIntegrationTest extends BaseTestCase {

	/*
	 * ################# Atributos
	 * ################################################################################ #
	 */

	private static final Logger logger = Logger
			.getLogger(AmbienteSpringTEFIntegrationTest.class);

	public void testAmbienteSpring() {

		// The bean is looked up by name and cast, so a differently typed bean fails here.
		final TEFService service = (TEFService) this.applicationContext
				.getBean("tefService");

		service.setBandeira(TipoBandeiraTEF.TEF_DIAL);
		// The result is only logged, so the test passes unless a call throws.
		logger.debug(service.verificaGerenciadorPadrao());
	}

}
