/*
 * Calls the SOAP services under /cxf/ of the running application through CXF client proxies built
 * by cliente. One test inserts two brands straight through JDBC and expects the change listing
 * since a moment before to return both names. The other sends an empty printer record and expects
 * the fault to name the missing field.
 */
package com.ats.framework.facade.webservice.test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ats.basico.facade.webservice.MarcaWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.ecf.facade.webservice.InformacaoImpressoraECFWebserviceFacade;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.test.web.WebTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.junit.Test;

/**
 * Os web services publicados em /cxf/, chamados por um cliente SOAP na aplicação em execução.
 */
public class WebserviceFacadeWebTest extends WebTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void listaModificadosDevolveAsLinhasCriadas() throws Exception {
		// Set one second back, so the cutoff lies before the rows inserted below, whose version
		// column is set by now().
		Date desde = new Date(System.currentTimeMillis() - 1000);
		// The nanoTime suffix makes the names differ between runs against the same database, so
		// rows left by an earlier run cannot satisfy the assertion.
		String nome = "WS" + System.nanoTime() % 100000000;
		Connection conexao = conexao();
		try {
			PreparedStatement marcas = conexao.prepareStatement("insert into marca (id, version, ativo, nome) values "
					+ "(nextval('hibernate_sequence'), now(), true, ?), (nextval('hibernate_sequence'), now(), true, ?)");
			marcas.setString(1, nome + "A");
			marcas.setString(2, nome + "B");
			marcas.executeUpdate();
		} finally {
			// Closed in finally, so the connection is released even when the insert fails.
			conexao.close();
		}
		Set<String> nomes = new HashSet<String>();
		MarcaWebserviceFacade<Marca> marcas = cliente(MarcaWebserviceFacade.class, "MarcaWebserviceFacade");
		for (Marca marca : marcas.listaModificados(0, 0, desde)) {
			nomes.add(marca.getNome());
		}
		assertTrue(nomes.toString(), nomes.contains(nome + "A") && nomes.contains(nome + "B"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void impressoraSemDadosERecusadaComOCampoQueFalta() throws Exception {
		try {
			cliente(InformacaoImpressoraECFWebserviceFacade.class, "InformacaoImpressoraECFWebserviceFacade")
					.atualizaImpressoras(Collections.singletonList(new InformacaoImpressoraECF()));
			fail("A impressora sem dados foi aceita.");
		} catch (Exception e) {
			assertTrue(e.toString(), String.valueOf(e.getMessage()).contains("InformacaoImpressoraECF.codigoNacional"));
		}
	}

	/**
	 * Builds a JAX-WS proxy for the service interface at url("cxf/" + nome); nome must match the
	 * name the endpoint is published under.
	 */
	private static <T> T cliente(Class<T> servico, String nome) {
		JaxWsProxyFactoryBean fabrica = new JaxWsProxyFactoryBean();
		fabrica.setServiceClass(servico);
		fabrica.setAddress(url("cxf/" + nome));
		return servico.cast(fabrica.create());
	}
}
