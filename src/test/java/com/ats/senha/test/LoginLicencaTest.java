/*
 * The ElasticSearch node and the licence server start first, and their port and address are
 * published as system properties before the Spring context is refreshed. Before each test,
 * abreSessao binds a mock request and the tenant to the thread, fetches acessoService and loads
 * the seed branch by id. Each test calls logInValidado and expects a ValidationException carrying
 * exactly one given message. After each test the tenant and the request are cleared. After the
 * class, the context, the server and the node are closed, and both properties are removed.
 */
package com.ats.senha.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.spring.LazyXmlWebApplicationContext;
import com.ats.stubs.elasticsearch.ElasticSearchLauncher;
import com.ats.stubs.registro.RegistroLicencaServer;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import org.elasticsearch.node.Node;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Starts the application context from META-INF/spring-*.xml and the tenant configuration in
 * com.ats.config (as web.xml does), against the PostgreSQL of this machine (scripts/db.sh), an
 * ElasticSearch node and the licence server's stand-in, and runs the login of the tenant "demo"
 * with the seed rows (META-INF/liquibase/carga-inicial.xml): the wrong password ends at the
 * user check, ADMIN's right password at the licence check, which the stand-in refuses.
 */
public class LoginLicencaTest {

	private static final String INQUILINO = "demo";
	/**
	 * Id of the branch the seed rows must contain; abreSessao fails at once if it is absent.
	 */
	private static final Long ID_FILIAL = 3L;

	private static Node elasticSearch;
	private static RegistroLicencaServer registro;
	private static LazyXmlWebApplicationContext contexto;

	private AcessoService<Permissao> acessoService;
	private Filial filial;

	@BeforeClass
	public static void iniciaPrograma() throws Exception {
		// The port comes from portaLivre and is published through ats.elasticsearch.port after the
		// node has started on it.
		int portaElasticSearch = portaLivre();
		elasticSearch = ElasticSearchLauncher.inicia(portaElasticSearch, ElasticSearchLauncher.CLUSTER_PADRAO,
			new File("target/elasticsearch-teste"));
		System.setProperty("ats.elasticsearch.port", String.valueOf(portaElasticSearch));

		registro = RegistroLicencaServer.inicia(0);
		// The address comes from getEndereco, so whatever port inicia(0) ends up using reaches the
		// context through senha.registro.url.
		System.setProperty("senha.registro.url", registro.getEndereco());

		contexto = new LazyXmlWebApplicationContext();
		contexto.setServletContext(new MockServletContext());
		contexto.setConfigLocation("classpath*:META-INF/spring-*.xml");
		// Both properties are set before refresh, so anything the context reads from them while
		// starting sees the node's port and the server's address.
		contexto.refresh();
	}

	@AfterClass
	public static void paraPrograma() {
		// Each resource is null-checked because a failure in iniciaPrograma can leave the later
		// ones unstarted.
		if (contexto != null) {
			contexto.close();
		}
		if (registro != null) {
			registro.para();
		}
		if (elasticSearch != null) {
			elasticSearch.close();
		}
		System.clearProperty("ats.elasticsearch.port");
		System.clearProperty("senha.registro.url");
	}

	@SuppressWarnings("unchecked")
	@Before
	public void abreSessao() {
		// The mock request gives request-scoped beans a current request outside a servlet
		// container.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		// The tenant is set before the bean lookup and the Hibernate read, so the branch is loaded
		// under tenant "demo".
		TenantUtil.setTenantId(INQUILINO);
		acessoService = contexto.getBean("acessoService", AcessoService.class);
		filial = new HibernateTemplate(contexto.getBean("sessionFactory", SessionFactory.class)).get(Filial.class, ID_FILIAL);
		assertNotNull("filial da carga inicial", filial);
	}

	@After
	public void fechaSessao() {
		// Clearing both after each test keeps one test's tenant and request from leaking into the
		// next on the same thread.
		TenantUtil.setTenantId(null);
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void senhaErradaParaNoUsuario() {
		assertLoginRecusado("Usuário e/ou senha inválidos.", "admin", "senha-errada");
	}

	@Test
	public void senhaCertaParaNaLicencaQueOServidorRecusa() {
		assertLoginRecusado("Não foi possível obter a senha de uso do sistema.", "admin", "admin");
	}

	private void assertLoginRecusado(String mensagem, String login, String senha) {
		try {
			acessoService.logInValidado(login, senha.toCharArray(), filial, DateUtil.getDataAtual());
			fail("O login deveria ter sido recusado.");
		} catch (ValidationException e) {
			// Copying getErros into an ArrayList lets it equal a one-element list whatever
			// collection it is; an extra or a different message fails.
			assertEquals(Arrays.asList(mensagem), new ArrayList<String>(e.getErros()));
		}
	}

	/**
	 * Port 0 lets the operating system choose a free port; the socket is closed in finally, so
	 * only the number is kept.
	 */
	private static int portaLivre() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}
}
