/*
 * Runs the shared POJO configuration harness against the vendedorCliente section service, with
 * enum constants or stored records as candidates where a property needs them.
 */
package com.ats.venda.service.config.test;

import com.ats.framework.model.bo.test.ParametroTestUtil.TestePropriedade;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.config.test.AbstractPojoConfigurationServiceTest;
import com.ats.venda.service.config.impl.PedidoVendedorClienteConfiguration;
import com.ats.venda.service.config.impl.PedidoVendedorClienteConfigurationServiceImpl;
import com.ats.venda.service.config.test.util.PedidoConfigurationTestUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PedidoVendedorClienteConfigurationServiceTest extends
		AbstractPojoConfigurationServiceTest<PedidoVendedorClienteConfiguration, PedidoVendedorClienteConfigurationServiceImpl<PedidoVendedorClienteConfiguration>> {

	@Override
	protected PedidoVendedorClienteConfigurationServiceImpl<PedidoVendedorClienteConfiguration> criaServicoTeste() {
		return (PedidoVendedorClienteConfigurationServiceImpl) PedidoConfigurationTestUtil.criaVendedorClienteConfiguration();
	}

	@Override
	protected Collection<TestePropriedade> getTestesValidos() {
		final List<TestePropriedade> testes = new ArrayList<TestePropriedade>();
		// All NuncaSempreOpcionalUsuario constants are candidates; comissaoVendedorPrincipal
		// likewise takes every OcultaExibeAltera constant.
		testes.add(new TestePropriedade("pedirVendedorAoEntrar", NuncaSempreOpcionalUsuario.values()));
		testes.add(new TestePropriedade("comissaoVendedorPrincipal", OcultaExibeAltera.values()));
		// clienteAvulso and vendedorAvulso take every record their BO returns, which is why the
		// aggregate test leaves them out; an empty result yields an empty candidate array.
		testes.add(new TestePropriedade("clienteAvulso", getServicoTeste().getClienteBO().buscaTodos().toArray()));
		// informaCliente, defaultAvulso, solicitaSegundoCliente and exibeInformacoesClienteDevedor
		// pass no candidates of their own.
		testes.add(new TestePropriedade("informaCliente"));
		testes.add(new TestePropriedade("defaultAvulso"));
		testes.add(new TestePropriedade("solicitaSegundoCliente"));
		testes.add(new TestePropriedade("exibeInformacoesClienteDevedor"));
		testes.add(new TestePropriedade("vendedorAvulso", getServicoTeste().getVendedorBO().buscaTodos().toArray()));
		return testes;
	}

	/**
	 * Indica que esse tipo de teste não possui nenhum casal de Propriedade/Valor errado.
	 *
	 * @return {@inheritDoc}
	 */
	@Override
	protected Collection<TestePropriedade> getTestesInvalidos() {
		// Empty list, so no invalid property/value pairs are supplied.
		return new ArrayList<TestePropriedade>();
	}
}
