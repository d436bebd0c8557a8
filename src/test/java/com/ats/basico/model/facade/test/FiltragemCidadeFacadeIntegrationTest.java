package com.ats.basico.model.facade.test;

import com.ats.basico.facade.FiltragemCidadeFacade;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.test.BaseTestCase;

import java.util.Collection;

public class FiltragemCidadeFacadeIntegrationTest<F extends FiltragemCidadeFacade>
		extends BaseTestCase {

	@Override
	protected String[] getConfigLocations() {
		return new String[] { "classpath*:META-INF/spring-*.xml",
				"classpath*:conf/spring/*.xml" };
	}

	@SuppressWarnings("unchecked")
	public void testFiltragemPais() {
		final F facada = (F) applicationContext
				.getBean("filtragemCidadeFacade");
		final Collection<Pais> itens = facada.listaPaises();
		// Fails with this message when the connected database has no country registered.
		assertFalse("A lista retornou vazio", itens.isEmpty());
		logger.info("Países cadastrados: " + itens);
	}
}
