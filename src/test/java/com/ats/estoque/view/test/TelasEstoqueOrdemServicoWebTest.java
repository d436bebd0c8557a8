package com.ats.estoque.view.test;

import static org.junit.Assert.assertNotNull;

import com.ats.framework.test.web.WebTestBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Cada tela de estoque e de ordem de serviço abre pelo menu e faz a primeira consulta (as ordens de serviço na filial
 * da sessão; a estatística de abertura de OS e o movimento diário no mês corrente).
 */
@RunWith(Parameterized.class)
public class TelasEstoqueOrdemServicoWebTest extends WebTestBase {

	@Parameters(name = "{0}")
	@SuppressWarnings("unchecked")
	public static Collection<Object[]> telas() throws Exception {
		List<Object[]> telas = new ArrayList<Object[]>();
		Map<String, Object> menu = new ObjectMapper().readValue(new File("src/main/resources/menu/menuV2.json"), Map.class);
		for (Map<String, Object> grupo : (List<Map<String, Object>>) menu.get("itens")) {
			if (grupo.get("nome").equals("estoque") || grupo.get("nome").equals("ordemservico")) {
				for (Map<String, Object> item : (List<Map<String, Object>>) grupo.get("itens")) {
					telas.add(new Object[] { item.get("acao") });
				}
			}
		}
		return telas;
	}

	private final String acao;

	public TelasEstoqueOrdemServicoWebTest(String acao) {
		this.acao = acao;
	}

	@Test
	public void testAbre() throws Exception {
		entra();
		HtmlPage pagina = abre(acao);
		assertNotNull(pagina.asNormalizedText(), pagina.getElementById(pagina.getForms().get(0).getId() + ":mensagens"));
	}
}
