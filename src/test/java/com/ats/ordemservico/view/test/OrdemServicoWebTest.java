package com.ats.ordemservico.view.test;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A ordem de serviço de veículo com dois produtos (OrdemServicoWebTestBase.ordemServico): sem o vendedor, a mensagem da regra;
 * com o cliente, o vendedor, o mecânico, o veículo e os itens, incluída (os itens tomam a linha da tabela de preço da OS),
 * achada na lista pelo cliente e alterada; o diálogo aberto da lista traz os itens.
 */
public class OrdemServicoWebTest extends OrdemServicoWebTestBase {

	@Test
	public void ordemServicoComDoisItens() throws Exception {
		ordemServico();
		assertTrue(alteraDaLista().getHtmlElementById("manutencao:itens").asNormalizedText().contains(codigos[0]));
	}
}
