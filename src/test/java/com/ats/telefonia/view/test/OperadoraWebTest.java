/*
 * Tests two screens that reach the operator's services. The synchronization test opens the include
 * dialog and asks it to update data, expecting the confirmation text. The rule test first saves a
 * rule directly through a CXF JAX-WS client of OperadoraServiceFacade. It then finds that rule in
 * the rule-description list, renames it and checks the new name in the response.
 */
package com.ats.telefonia.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.ats.operadora.facade.OperadoraServiceFacade;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * As telas que chamam os serviços da operadora (o substituto de stubs/ no endereço ats.operadora.url): a
 * sincronização busca os cadastros novos da operadora; as regras de verbas listam e alteram as regras do servidor.
 */
public class OperadoraWebTest extends WebTestBase {

	@Test
	public void sincronizaComAOperadora() throws Exception {
		entra();
		HtmlPage dialogo = abre("cadastroSincronizacaoTelefonia").getHtmlElementById("consulta:incluir").click();
		HtmlPage resposta = dialogo.getHtmlElementById("manutencao:atualizarDados").click();
		assertTrue(resposta.asNormalizedText(), resposta.asNormalizedText().contains("Dados Atualizados."));
	}

	@Test
	public void alteraRegraDoServidor() throws Exception {
		JaxWsProxyFactoryBean fabrica = new JaxWsProxyFactoryBean();
		fabrica.setServiceClass(OperadoraServiceFacade.class);
		// The service address is the ats.operadora.url system property plus the facade path, so
		// the test calls the same endpoint the application is pointed at.
		fabrica.setAddress(System.getProperty("ats.operadora.url") + "/OperadoraServiceFacade");
		// The clock in the name makes the rule's row unique in the list.
		String nome = "Regra " + System.nanoTime();
		((OperadoraServiceFacade) fabrica.create()).salvaRegra(null, "com.ats.verba.regras", nome, new Date(), null, 1,
			"rule \"vazia\" when then end".getBytes(StandardCharsets.UTF_8));
		entra();
		HtmlPage lista = abre("cadastroDescricaoRegraNegocioTelefonia");
		HtmlAnchor alterar = null;
		// Scans every anchor; a link counts only if its id ends in ":alterar" and its row contains
		// the name, and the last such match is kept.
		for (HtmlAnchor link : lista.getAnchors()) {
			if (link.getId().endsWith(":alterar") && link.getEnclosingElement("tr").asNormalizedText().contains(nome)) {
				alterar = link;
			}
		}
		HtmlForm form = ((HtmlPage) alterar.click()).getFormByName("manutencao");
		form.getInputByName("manutencao:nome").setValue(nome + " alterada");
		String texto = ((HtmlPage) form.getInputByName("manutencao:confirmar").click()).asNormalizedText();
		assertTrue(texto, texto.contains(nome + " alterada"));
	}
}
