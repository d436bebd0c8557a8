/*
 * Scaffold for the user-count recording service test. setUp sets the tenant and builds a Spring
 * context from XML. tearDown closes that context and then destroys the ElasticSearch client
 * factory. Since testBlah is empty, running it only checks that the context starts and shuts down.
 */
package com.ats.framework.service.acesso.test;

import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchClientFactory;
import com.ats.framework.model.util.TenantUtil;

import junit.framework.TestCase;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class ContagemUsuarioGravacaoServiceTest extends TestCase {

	private ApplicationContext				context;

	/*
	 * (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// Set before the context is built, so beans created during startup run under this tenant.
		TenantUtil.setTenantId("teste_contagem_usuario");
		context = new FileSystemXmlApplicationContext("classpath*:/com/ats/framework/service/acesso/test/resource/contagemUsuarioGravacaoServiceTest.spring.xml");
	}

	/*
	 * (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		((FileSystemXmlApplicationContext) context).close();
		// Runs after the context is closed, so no bean still uses the client when the factory is
		// destroyed.
		ElasticSearchClientFactory.destroy();
	}

	public void testBlah() {
		// TODO implementar!
	}

}
