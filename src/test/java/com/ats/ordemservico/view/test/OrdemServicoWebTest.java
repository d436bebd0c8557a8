package com.ats.ordemservico.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.basico.view.test.FichaCadastralWebTest;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * A ordem de serviço de veículo com dois produtos (OrdemServicoWebTestBase.ordemServico): sem o vendedor, a mensagem da regra;
 * com o cliente, o vendedor, o mecânico, o veículo e os itens, incluída (os itens tomam a linha da tabela de preço da OS),
 * achada na lista pelo cliente e alterada; o diálogo aberto da lista traz os itens; a OS seguinte, de outro cliente, é incluída
 * e recusada (a hora e o motivo da recusa, a paralisação e o nº da OS de retorno gravam e o Alterar os mostra); o período
 * digitado na lista (a semana corrente, se nenhum) deixa fora as OS de outros dias. O Reabrir do diálogo dá a mensagem da regra
 * sem o usuário nos parâmetros da OS; com ele, a OS recusada volta a ABERTO, sem a data da recusa.
 */
public class OrdemServicoWebTest extends OrdemServicoWebTestBase {

	@Test
	public void ordemServicoComDoisItens() throws Exception {
		ordemServico();
		assertTrue(alteraDaLista().getHtmlElementById("manutencao:itens").asNormalizedText().contains(codigos[0]));
		// a OS seguinte da filial (de outro cliente) toma outro código, embora a primeira tenha sido recusada uma vez
		assertTrue(inclui("cadastroCliente", "nome=CLIENTE OS2" + N, "cpf=" + FichaCadastralWebTest.cpf(N + "0042"), "cep=" + N + "001",
			"cidade=CIDADE OS" + N, "logradouro=RUA OS" + N, "numero=2", "bairro=CENTRO", "email=os2" + N + "@exemplo.com.br").isEmpty());
		incluiOrdemServico(codigos, "CLIENTE OS2" + N);
		// a recusa dessa OS: só a data dá a mensagem da regra; com a hora e o motivo (e a paralisação, o nº da OS de retorno), grava e o Alterar os mostra
		assertTrue(inclui("cadastroIntervencao", "nome=RECUSA OS" + N, "tipoIntervencao=RECUSA", "ativo=true").isEmpty());
		assertTrue(inclui("cadastroIntervencao", "nome=PARALISACAO OS" + N, "tipoIntervencao=PARALISACAO", "ativo=true").isEmpty());
		HtmlPage dialogo = alteraDaLista("CLIENTE OS2" + N);
		preencheFormulario(dialogo, "manutencao:", "dataRecusa=" + HOJE);
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().contains("Motivo da recusa"));
		String[] campos = { "horaRecusa=09:30", "recusa=RECUSA OS" + N, "dataParalizacao=" + HOJE, "horaParalizacao=10:30", "paralisacao=PARALISACAO OS" + N,
			"numeroOsRetorno=7" };
		preencheFormulario(dialogo, "manutencao:", campos);
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getElementById("manutencao:mensagens") == null
			|| dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		dialogo = alteraDaLista("CLIENTE OS2" + N);
		for (String campo : campos) {
			HtmlElement elemento = dialogo.getHtmlElementById("manutencao:" + campo.split("=")[0]);
			String mostrado = elemento instanceof HtmlSelect ? ((HtmlSelect) elemento).getSelectedOptions().get(0).getText() : elemento.getAttribute("value");
			assertEquals(campo.split("=")[1], mostrado);
		}
		// Reabrir do diálogo: sem o ADMIN entre os usuários que reabrem OS (e paralisada), a mensagem da regra; recusada e com ele, aberta de novo
		usuariosQueReabrem(false);
		dialogo = alteraDaLista("CLIENTE OS2" + N).getHtmlElementById("manutencao:reabrir").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().contains("permissão para reabrir"));
		dialogo = alteraDaLista("CLIENTE OS2" + N);
		preencheFormulario(dialogo, "manutencao:", "dataParalizacao=", "horaParalizacao=", "paralisacao=");
		dialogo.getHtmlElementById("manutencao:confirmar").click();
		usuariosQueReabrem(true);
		dialogo = alteraDaLista("CLIENTE OS2" + N).getHtmlElementById("manutencao:reabrir").click();
		assertEquals(dialogo.asNormalizedText(), "ABERTO", dialogo.<HtmlSelect>getHtmlElementById("manutencao:status").getSelectedOptions().get(0).getText());
		assertEquals("", alteraDaLista("CLIENTE OS2" + N).getHtmlElementById("manutencao:dataRecusa").getAttribute("value"));
		cliente.getPage(url("principal.ats"));
		HtmlPage lista = abre("cadastroOrdemServico");
		preencheFormulario(lista, "consulta:", "periodo_dataInicio=01/01/2020", "periodo_dataFinal=31/12/2020");
		lista = lista.getHtmlElementById("consulta:pesquisar").click();
		assertTrue(lista.asNormalizedText(), !lista.getHtmlElementById("consulta:dados").asNormalizedText().contains("CLIENTE OS2" + N));
	}

	/** Nos parâmetros da OS, o ADMIN entre os usuários que reabrem OS (ou nenhum usuário). */
	private void usuariosQueReabrem(boolean admin) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage parametros = abre("parametroOrdemServico");
		HtmlSelect usuarios = parametros.getHtmlElementById("configuracao:usuariosReabrirOS");
		for (HtmlOption opcao : usuarios.getOptions()) {
			usuarios.setSelectedAttribute(opcao, admin && "ADMIN".equals(opcao.getValueAttribute()));
		}
		parametros = parametros.getHtmlElementById("configuracao:confirmar").click();
		assertTrue(parametros.asNormalizedText(), parametros.getHtmlElementById("configuracao:mensagens").asNormalizedText().contains("Dados atualizados"));
	}
}
