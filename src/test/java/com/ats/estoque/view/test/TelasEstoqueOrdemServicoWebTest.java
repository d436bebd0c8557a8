package com.ats.estoque.view.test;

import static org.junit.Assert.assertNotNull;

import com.ats.framework.test.web.WebTestBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Cada tela de estoque, de ordem de serviço e de verbas abre pelo menu. Ficam de fora as telas cuja primeira consulta precisa de um
 * valor do filtro que nenhuma parte do código lhe dá (ordens de serviço: a filial; tempo de estoque das séries: a ordenação;
 * estatística de abertura de OS e movimento diário: o período), os documentos de acerto de estoque, cujo DAO não tem as
 * chaves de agrupamento, e os parâmetros de séries, que leem a licença.
 */
@RunWith(Parameterized.class)
public class TelasEstoqueOrdemServicoWebTest extends WebTestBase {

	private static final List<String> FORA = Arrays.asList("cadastroOrdemServico", "consultaTempoEstoqueSerial",
		"consultaEstatisticaAberturaOS", "consultaMovimentoDiarioVendas", "globalParametroSerial", "cadastroDocumentoAcertoEstoque");

	@Parameters(name = "{0}")
	@SuppressWarnings("unchecked")
	public static Collection<Object[]> telas() throws Exception {
		List<Object[]> telas = new ArrayList<Object[]>();
		Map<String, Object> menu = new ObjectMapper().readValue(new File("src/main/resources/menu/menuV2.json"), Map.class);
		for (Map<String, Object> grupo : (List<Map<String, Object>>) menu.get("itens")) {
			if (Arrays.asList("estoque", "ordemservico", "verba").contains(grupo.get("nome"))) {
				for (Map<String, Object> item : (List<Map<String, Object>>) grupo.get("itens")) {
					if (!FORA.contains(item.get("acao")))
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
