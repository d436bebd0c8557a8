/*
 * Runs the shared POJO configuration harness against the geral section service, listing eleven
 * properties by bare name and offering no invalid cases.
 */
package com.ats.venda.service.config.test;

import com.ats.framework.model.bo.test.ParametroTestUtil.TestePropriedade;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.test.AbstractPojoConfigurationServiceTest;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;
import com.ats.venda.service.config.impl.PedidoGeralConfiguration;
import com.ats.venda.service.config.impl.PedidoGeralConfigurationServiceImpl;
import com.ats.venda.service.config.test.util.PedidoConfigurationTestUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PedidoGeralConfigurationServiceTest extends
		AbstractPojoConfigurationServiceTest<PedidoGeralConfiguration, PedidoGeralConfigurationServiceImpl<PedidoGeralConfiguration>> {

	@Override
	protected PedidoGeralConfigurationServiceImpl<PedidoGeralConfiguration> criaServicoTeste() {
		return (PedidoGeralConfigurationServiceImpl) PedidoConfigurationTestUtil.criaGeralConfiguration();
	}

	@Override
	protected Collection<TestePropriedade> getTestesValidos() {
		// The aggregate test lists these same eleven names with the geral. prefix, so a property
		// added here also needs an entry there to be covered through the aggregate.
		final List<TestePropriedade> testes = new ArrayList<TestePropriedade>();
		testes.add(new TestePropriedade("habilitaOperacaoVenda"));
		// For enum-typed properties every constant of the enum is given as a candidate, so adding
		// a constant adds a case; entries with only a name pass no candidates of their own.
		testes.add(new TestePropriedade("solicitaPedidoCliente", NuncaSempreOpcional.values()));
		testes.add(new TestePropriedade("solicitaTransportadora"));
		testes.add(new TestePropriedade("permiteAlterarData"));
		testes.add(new TestePropriedade("informaObservacaoAoFinal"));
		// dataBaixaEstoque takes the same enum as financeiro dataContasReceber but goes through
		// the list, so no single read-back value is asserted for it in these tests.
		testes.add(new TestePropriedade("dataBaixaEstoque", DataPedidoFaturamentoEntrega.values()));
		testes.add(new TestePropriedade("numeroViasImpressao"));
		testes.add(new TestePropriedade("alterarNumeroViasImpressao"));
		testes.add(new TestePropriedade("acaoCancelamentoPDV", PermiteBloqueiaAvisaPedeSenha.values()));
		testes.add(new TestePropriedade("pedeConfirmacaoItem"));
		testes.add(new TestePropriedade("solicitarDataEntrega", PedidoSolicitacaoDataEntrega.values()));
		return testes;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ats.framework.service.config.test.AbstractPojoConfigurationServiceTest#getTestesInvalidos()
	 */
	@Override
	protected Collection<TestePropriedade> getTestesInvalidos() {
		// An empty list, not null, so no invalid property/value pairs are supplied for this
		// section.
		return new ArrayList<TestePropriedade>();
	}
}
