/*
 * Runs the shared POJO configuration harness against the produtoEstoque section service, listing
 * its fifteen properties by bare name; the aggregate test repeats the same fifteen with the
 * produtoEstoque. prefix.
 */
package com.ats.venda.service.config.test;

import com.ats.framework.model.bo.test.ParametroTestUtil.TestePropriedade;
import com.ats.framework.service.config.test.AbstractPojoConfigurationServiceTest;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfiguration;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfigurationServiceImpl;
import com.ats.venda.service.config.test.util.PedidoConfigurationTestUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PedidoProdutoEstoqueConfigurationServiceTest extends
		AbstractPojoConfigurationServiceTest<PedidoProdutoEstoqueConfiguration, PedidoProdutoEstoqueConfigurationServiceImpl<PedidoProdutoEstoqueConfiguration>> {

	@Override
	protected PedidoProdutoEstoqueConfigurationServiceImpl<PedidoProdutoEstoqueConfiguration> criaServicoTeste() {
		// Unchecked raw-type cast; a factory returning another class fails here with
		// ClassCastException.
		return (PedidoProdutoEstoqueConfigurationServiceImpl) PedidoConfigurationTestUtil.criaProdutoEstoqueConfiguration();
	}

	@Override
	protected Collection<TestePropriedade> getTestesValidos() {
		final List<TestePropriedade> testes = new ArrayList<TestePropriedade>();
		// Entries with only a name pass no candidate values of their own to the harness.
		testes.add(new TestePropriedade("baixaEstoqueAoGravar"));
		testes.add(new TestePropriedade("reservaProdutoNaoEntregue"));
		testes.add(new TestePropriedade("exibiFotoItem"));
		// Only false is given, so the harness never sets true for bloqueiaItensSemCusto;
		// exibeDadosUltimaCompra below is limited the same way.
		testes.add(new TestePropriedade("bloqueiaItensSemCusto", new Object[] { false }));
		testes.add(new TestePropriedade("solicitaTabelaPrecos"));
		testes.add(new TestePropriedade("alertarEstoqueMinimo"));
		testes.add(new TestePropriedade("exibeDadosUltimaCompra", new Object[] { false }));
		testes.add(new TestePropriedade("acaoValidacaoEstoque"));
		testes.add(new TestePropriedade("permiteObservacaoItens"));
		testes.add(new TestePropriedade("permiteDescricaoAvulsa"));
		testes.add(new TestePropriedade("bloqueiaVendaAbaixoCusto"));
		testes.add(new TestePropriedade("bloqueiaVendaAbaixoVista"));
		testes.add(new TestePropriedade("percentualMaximoDesconto"));
		testes.add(new TestePropriedade("percentualMinimoMarkup"));
		testes.add(new TestePropriedade("alteraPrecoItem"));
		return testes;
	}

	/**
	 * Indica que esse teste não possui testes inválidos.
	 *
	 * @return {@inheritDoc}
	 */
	@Override
	protected Collection<TestePropriedade> getTestesInvalidos() {
		// Empty rather than null, matching the other section tests, so no invalid cases run for
		// this section.
		return new ArrayList<TestePropriedade>();
	}
}
