package com.ats.framework.test;

import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.spring.LazyXmlWebApplicationContext;
import com.ats.stubs.elasticsearch.ElasticSearchLauncher;
import com.ats.stubs.registro.RegistroLicencaServer;

import java.io.File;
import java.net.ServerSocket;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.AbstractTransactionalSpringContextTests;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Base dos testes de integração: o contexto do Spring da aplicação (os META-INF/spring-*.xml do
 * classpath, como a aplicação carrega), com cada teste numa transação desfeita ao final. Precisa do
 * banco de dados configurado nesses arquivos (scripts/db.sh). O contexto é iniciado como o web.xml
 * o inicia (contexto web, com os escopos de sessão e requisição), com um nó do ElasticSearch e o
 * substituto do servidor de licenças; cada teste roda numa requisição do inquilino "demo".
 */
public abstract class BaseTestCase extends AbstractTransactionalSpringContextTests {

	protected static final String INQUILINO = "demo";

	@Override
	protected String[] getConfigLocations() {
		return new String[] { "classpath*:META-INF/spring-*.xml" };
	}

	@Override
	protected ConfigurableApplicationContext loadContextLocations(String[] locations) throws Exception {
		if (System.getProperty("ats.elasticsearch.port") == null) {
			int porta = portaLivre();
			ElasticSearchLauncher.inicia(porta, ElasticSearchLauncher.CLUSTER_PADRAO, new File(
				"target/elasticsearch-teste"));
			System.setProperty("ats.elasticsearch.port", String.valueOf(porta));
			System.setProperty("senha.registro.url", RegistroLicencaServer.inicia(0).getEndereco());
		}
		LazyXmlWebApplicationContext contexto = new LazyXmlWebApplicationContext();
		contexto.setServletContext(new MockServletContext());
		contexto.setConfigLocations(locations);
		contexto.refresh();
		return contexto;
	}

	@Override
	public void runBare() throws Throwable {
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		TenantUtil.setTenantId(INQUILINO);
		try {
			super.runBare();
		} finally {
			TenantUtil.setTenantId(null);
			RequestContextHolder.resetRequestAttributes();
		}
	}

	private static int portaLivre() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}
}
