/*
 * Runs the shared POJO configuration harness against the financeiro section service alone, with
 * properties named without a section prefix. Cases that hold lookup records take their candidates
 * from the service's own BO objects, so they depend on what those return when the list is built.
 * dataContasReceber is left out of the list and checked by testFinanceiroDataContasReceber through
 * the section's own setter and getter.
 */
package com.ats.venda.service.config.test;

import com.ats.framework.model.bo.test.ParametroTestUtil.TestePropriedade;
import com.ats.framework.service.config.test.AbstractPojoConfigurationServiceTest;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfigurationServiceImpl;
import com.ats.venda.service.config.test.util.PedidoConfigurationTestUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PedidoFinanceiroConfigurationServiceTest extends
		AbstractPojoConfigurationServiceTest<PedidoFinanceiroConfiguration, PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration>> {

	@Override
	protected PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration> criaServicoTeste() {
		// Unchecked raw-type cast, as in the other tests; the factory's result must be a
		// PedidoFinanceiroConfigurationServiceImpl or a ClassCastException is thrown here.
		return (PedidoFinanceiroConfigurationServiceImpl) PedidoConfigurationTestUtil.criaFinanceiroConfiguration();
	}

	/**
	 * Teste do setDataContasReceber()
	 */
	public void testFinanceiroDataContasReceber() {

		// getServicoTeste returns the harness's instance, unlike the aggregate test, which builds
		// a new one.
		final PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration> config = getServicoTeste();

		for (final DataPedidoFaturamentoEntrega valorSetado : DataPedidoFaturamentoEntrega.values()) {
			// Each constant is set directly and must read back as DATA_FATURAMENTO, so any other
			// constant set here is not what the getter returns.
			config.setDataContasReceber(valorSetado);
			assertEquals(DataPedidoFaturamentoEntrega.DATA_FATURAMENTO, config.getDataContasReceber());
		}
	}

	/**
	 * Indica que esse tipo de teste não possui nenhum casal de Propriedade/Valor errado.
	 *
	 * @return {@inheritDoc}
	 */
	@Override
	protected Collection<TestePropriedade> getTestesInvalidos() {
		return new ArrayList<TestePropriedade>();
	}

	@Override
	protected Collection<TestePropriedade> getTestesValidos() {
		final List<TestePropriedade> testes = new ArrayList<TestePropriedade>();
		testes.add(new TestePropriedade("encerramentoRapido"));
		testes.add(new TestePropriedade("requerAutorizacaoEncerramento"));
		testes.add(new TestePropriedade("permiteTroca"));
		// buscaTodos().toArray() makes every record the BO returns a candidate; if it returns
		// none, this property gets an empty candidate array.
		testes.add(new TestePropriedade("operacaoTroca", getServicoTeste().getOperacaoSaidaBO().buscaTodos().toArray()));
		testes.add(new TestePropriedade("geraCaixaTroca"));
		testes.add(new TestePropriedade("contaCaixaTroca", getServicoTeste().getContaCaixaBO().buscaTodos().toArray()));
		testes.add(new TestePropriedade("imprimeCarne"));
		testes.add(new TestePropriedade("imprimePromissorias"));
		testes.add(new TestePropriedade("imprimeTodasParcelasPromissoria"));
		testes.add(new TestePropriedade("geraCaixaVenda"));
		testes.add(new TestePropriedade("geraCaixaVista"));
		testes.add(new TestePropriedade("geraCaixaCheques"));
		testes.add(new TestePropriedade("contaCaixaVenda", getServicoTeste().getContaCaixaBO().buscaTodos().toArray()));
		testes.add(new TestePropriedade("contaCaixaVista", getServicoTeste().getContaCaixaBO().buscaTodos().toArray()));
		testes.add(new TestePropriedade("contaCaixaCheques", getServicoTeste().getContaCaixaBO().buscaTodos().toArray()));
		testes.add(new TestePropriedade("tipoDocumentoReceber", getServicoTeste().getTipoDocumentoBO().buscaTodos().toArray()));
		return testes;
	}
}
