package com.ats.framework.test;

import org.springframework.test.AbstractTransactionalSpringContextTests;

/**
 * Base dos testes de integração: o contexto do Spring da aplicação (os META-INF/spring-*.xml do
 * classpath, como a aplicação carrega), com cada teste numa transação desfeita ao final. Precisa do
 * banco de dados configurado nesses arquivos.
 */
public abstract class BaseTestCase extends AbstractTransactionalSpringContextTests {

	@Override
	protected String[] getConfigLocations() {
		return new String[] { "classpath*:META-INF/spring-*.xml" };
	}
}
