package com.ats.ordemservico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.basico.view.test.FichaCadastralWebTest;

import org.junit.Test;

/**
 * A ordem de serviço de veículo com dois produtos (OrdemServicoWebTestBase.ordemServico): sem o vendedor, a mensagem da regra;
 * com o cliente, o vendedor, o mecânico, o veículo e os itens, incluída (os itens tomam a linha da tabela de preço da OS),
 * achada na lista pelo cliente e alterada; o diálogo aberto da lista traz os itens; a OS seguinte, de outro cliente, é incluída.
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
	}
}
