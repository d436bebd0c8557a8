/*
 * Checks that a marca row written to the central database reaches the loja database through the
 * tenant sync. A row with a unique name is inserted by plain JDBC. Then, bound to tenant "loja",
 * the remote web-service client of every SincronizacaoPersistentServiceImpl bean is pointed at
 * this test's own Jetty, and sincroniza runs. Last, the loja database is queried for that name.
 * The test needs the application that WebTestBase starts, since it reads the beans from it and
 * builds the new addresses with url("cxf").
 */
package com.ats.framework.service.sincronizacao.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.service.sincronizacao.impl.SincronizacaoInquilinoServiceImpl;
import com.ats.framework.service.sincronizacao.impl.SincronizacaoPersistentServiceImpl;
import com.ats.framework.service.util.impl.ApplicationContextProvider;
import com.ats.framework.test.web.WebTestBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.xml.ws.BindingProvider;

import org.apache.cxf.frontend.ClientProxy;
import org.junit.Test;
import org.springframework.beans.factory.ListableBeanFactory;

/**
 * A sincronização da loja (inquilino "loja", banco próprio) com o servidor central (inquilino "demo" da aplicação em
 * execução): uma marca gravada no central chega à loja quando a sincronização roda.
 */
public class SincronizacaoInquilinoWebTest extends WebTestBase {

	/**
	 * The central database, which can be changed with ats.db.url; the loja database defaults to
	 * this URL plus "_loja".
	 */
	private static final String BANCO = System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats");

	@Test
	public void marcaDoCentralChegaALoja() throws Exception {
		// The remainder keeps at most eight digits, so the name has at most twelve characters:
		// nanoTime 123456789012 gives "SINC56789012".
		String nome = "SINC" + System.nanoTime() % 100000000;
		// For an insert, executa returns false because no result set comes back, and this result
		// is ignored.
		executa(BANCO, "insert into marca (id, version, ativo, nome) values (nextval('hibernate_sequence'), now(), true, ?)", nome);
		final TenantConfigService inquilinos = (TenantConfigService) ApplicationContextProvider.getApplicationContext()
			.getBean("tenantConfigService");
		final SincronizacaoInquilinoServiceImpl sincronizacao = (SincronizacaoInquilinoServiceImpl) ApplicationContextProvider
			.getApplicationContext().getBean("sincronizacaoInquilinoService");
		// The Runnable that TenantUtil.bind returns runs at once on the test thread, so the bean
		// lookup and the sync happen there under "loja".
		TenantUtil.bind(new Runnable() {
			@Override
			public void run() {
				// a loja chama o central deste Jetty (porta livre) em vez de ats.servidorCentral.url
				for (SincronizacaoPersistentServiceImpl<?> servico : ((ListableBeanFactory) inquilinos.getBeanFactory())
					.getBeansOfType(SincronizacaoPersistentServiceImpl.class).values()) {
					String endereco = ClientProxy.getClient(servico.getWebserviceRemoto()).getEndpoint().getEndpointInfo().getAddress();
					((BindingProvider) servico.getWebserviceRemoto()).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
						url("cxf") + endereco.substring(endereco.lastIndexOf('/')));
				}
				// Runs only after the loop has redirected every client, so none of them calls the
				// configured central server.
				sincronizacao.sincroniza();
			}
		}, "loja").run();
		// The loja database comes from ats.db.loja.url if it is set, otherwise from BANCO +
		// "_loja".
		assertTrue(nome + " não chegou à loja", executa(System.getProperty("ats.db.loja.url", BANCO + "_loja"),
			"select nome from marca where nome = ?", nome));
	}

	/** Executa o comando com o valor dado; true se devolveu alguma linha. */
	private static boolean executa(String banco, String sql, String valor) throws Exception {
		Connection conexao = DriverManager.getConnection(banco, "ats", "ats");
		try {
			PreparedStatement comando = conexao.prepareStatement(sql);
			comando.setString(1, valor);
			// execute returns true only when the first result is a ResultSet, so updates fall
			// through to false.
			if (!comando.execute()) {
				return false;
			}
			ResultSet linhas = comando.getResultSet();
			// True when at least one row matched.
			return linhas.next();
		} finally {
			// Runs in finally, so the connection is closed even when the SQL throws.
			conexao.close();
		}
	}
}
