/*
 * Checks the order configuration service that aggregates the geral, vendedorCliente, financeiro
 * and produtoEstoque sections, using the shared harness in AbstractPojoConfigurationServiceTest.
 * The harness gets its service from criaServicoTeste and its cases from getTestesValidos and
 * getTestesInvalidos. Here each valid case names a property by section prefix and field, so every
 * section is reached through the aggregate POJO. testFinanceiroDataContasReceber adds a
 * hand-written round trip for the one financeiro property kept out of the list. The suite runs
 * this class after the four section tests.
 */
package com.ats.venda.service.config.test;

import com.ats.framework.model.bo.test.ParametroTestUtil.TestePropriedade;
import com.ats.framework.service.config.test.AbstractPojoConfigurationServiceTest;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.config.impl.PedidoConfigurationServiceImpl;
import com.ats.venda.service.config.test.util.PedidoConfigurationTestUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PedidoConfigurationServiceTest extends
		AbstractPojoConfigurationServiceTest<PedidoConfiguration, PedidoConfigurationServiceImpl<PedidoConfiguration>> {

	@Override
	protected PedidoConfigurationServiceImpl<PedidoConfiguration> criaServicoTeste() {
		// The cast goes to the raw type so the factory's result can be returned as the
		// parameterized service. The cast is unchecked, so a factory that builds another class
		// throws ClassCastException here when the test sets up.
		return (PedidoConfigurationServiceImpl) PedidoConfigurationTestUtil.criaConfiguration();
	}

	@Override
	protected Collection<TestePropriedade> getTestesValidos() {
		// Every section-prefixed property must round-trip through the aggregate service. Two
		// kinds are left out: properties whose candidates come from lookup records, and
		// financeiro.dataContasReceber, which testFinanceiroDataContasReceber covers.
		final List<TestePropriedade> testes = new ArrayList<TestePropriedade>();
		testes.add(new TestePropriedade("geral.habilitaOperacaoVenda"));
		testes.add(new TestePropriedade("geral.solicitaPedidoCliente"));
		testes.add(new TestePropriedade("geral.solicitaTransportadora"));
		testes.add(new TestePropriedade("geral.permiteAlterarData"));
		testes.add(new TestePropriedade("geral.informaObservacaoAoFinal"));
		testes.add(new TestePropriedade("geral.dataBaixaEstoque"));
		testes.add(new TestePropriedade("geral.numeroViasImpressao"));
		testes.add(new TestePropriedade("geral.alterarNumeroViasImpressao"));
		testes.add(new TestePropriedade("geral.acaoCancelamentoPDV"));
		testes.add(new TestePropriedade("geral.pedeConfirmacaoItem"));
		testes.add(new TestePropriedade("geral.solicitarDataEntrega"));

		testes.add(new TestePropriedade("vendedorCliente.pedirVendedorAoEntrar"));
		testes.add(new TestePropriedade("vendedorCliente.comissaoVendedorPrincipal"));
		testes.add(new TestePropriedade("vendedorCliente.informaCliente"));
		testes.add(new TestePropriedade("vendedorCliente.defaultAvulso"));
		testes.add(new TestePropriedade("vendedorCliente.solicitaSegundoCliente"));
		testes.add(new TestePropriedade("vendedorCliente.exibeInformacoesClienteDevedor"));

		testes.add(new TestePropriedade("financeiro.encerramentoRapido"));
		testes.add(new TestePropriedade("financeiro.requerAutorizacaoEncerramento"));
		testes.add(new TestePropriedade("financeiro.permiteTroca"));
		testes.add(new TestePropriedade("financeiro.geraCaixaTroca"));
		testes.add(new TestePropriedade("financeiro.imprimeCarne"));
		testes.add(new TestePropriedade("financeiro.imprimePromissorias"));
		testes.add(new TestePropriedade("financeiro.imprimeTodasParcelasPromissoria"));
		testes.add(new TestePropriedade("financeiro.geraCaixaVenda"));
		testes.add(new TestePropriedade("financeiro.geraCaixaVista"));
		testes.add(new TestePropriedade("financeiro.geraCaixaCheques"));

		testes.add(new TestePropriedade("produtoEstoque.baixaEstoqueAoGravar"));
		testes.add(new TestePropriedade("produtoEstoque.reservaProdutoNaoEntregue"));
		testes.add(new TestePropriedade("produtoEstoque.exibiFotoItem"));
		// Only false is offered as a candidate for this property, here and in the produtoEstoque
		// section test, so true is never set through either path; exibeDadosUltimaCompra below is
		// limited the same way.
		testes.add(new TestePropriedade("produtoEstoque.bloqueiaItensSemCusto", new Object[] { false }));
		testes.add(new TestePropriedade("produtoEstoque.solicitaTabelaPrecos"));
		testes.add(new TestePropriedade("produtoEstoque.alertarEstoqueMinimo"));
		testes.add(new TestePropriedade("produtoEstoque.exibeDadosUltimaCompra", new Object[] { false }));
		testes.add(new TestePropriedade("produtoEstoque.acaoValidacaoEstoque"));
		testes.add(new TestePropriedade("produtoEstoque.permiteObservacaoItens"));
		testes.add(new TestePropriedade("produtoEstoque.permiteDescricaoAvulsa"));
		testes.add(new TestePropriedade("produtoEstoque.bloqueiaVendaAbaixoCusto"));
		testes.add(new TestePropriedade("produtoEstoque.bloqueiaVendaAbaixoVista"));
		testes.add(new TestePropriedade("produtoEstoque.percentualMaximoDesconto"));
		testes.add(new TestePropriedade("produtoEstoque.percentualMinimoMarkup"));
		testes.add(new TestePropriedade("produtoEstoque.alteraPrecoItem"));
		return testes;
	}

	/**
	 * Teste do setFinanceiroDataContasReceber().
	 */
	public void testFinanceiroDataContasReceber() {

		// A fresh service from criaServicoTeste is used rather than the harness's getServicoTeste,
		// so this check does not share that instance's state.
		final PedidoConfigurationServiceImpl<PedidoConfiguration> config = criaServicoTeste();

		// Every constant of the enum is tried, and the assertion expects DATA_FATURAMENTO after
		// each one. For example, setting any constant other than DATA_FATURAMENTO must still read
		// back as DATA_FATURAMENTO.
		for (final DataPedidoFaturamentoEntrega valorSetado : DataPedidoFaturamentoEntrega.values()) {
			// The POJO is read, its financeiro section is edited, it is written back with
			// setAsPojo and then read again. This sends the value through the aggregate's
			// conversion in both directions instead of through a section setter.
			PedidoConfiguration conf = config.getAsPojo();
			conf.getFinanceiro().setDataContasReceber(valorSetado);
			config.setAsPojo(conf);
			conf = config.getAsPojo();
			assertEquals(DataPedidoFaturamentoEntrega.DATA_FATURAMENTO, conf.getFinanceiro().getDataContasReceber());
		}
	}

	@Override
	protected Collection<TestePropriedade> getTestesInvalidos() {
		// Null is returned here where the section tests return an empty list, so no invalid
		// property/value pair is supplied.
		return null;
	}
}
