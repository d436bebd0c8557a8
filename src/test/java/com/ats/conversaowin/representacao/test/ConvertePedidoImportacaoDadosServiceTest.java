/*
 * Tests ConvertePedidoImportacaoDadosServiceImpl.processaArquivo with every collaborator mocked by
 * jMock, so only the service's own parsing and lookups run. The six BO mocks are injected through
 * setters before processaArquivo is called. The expectations fail the test if a default is saved
 * more or fewer times than once, or if the seller is looked up a different number of times. The
 * result is checked field by field on the first order, and by identity on the objects both orders
 * share.
 */
package com.ats.conversaowin.representacao.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.conversaowin.representacao.ConvertePedidoImportacaoDadosServiceImpl;
import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.util.DateUtil;
import com.ats.representacao.model.bo.ProjetoBO;
import com.ats.representacao.model.bo.StatusPedidoBO;
import com.ats.representacao.model.bo.StatusPropostaBO;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.Projeto;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.StatusProposta;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.integration.junit4.JMock;
import org.jmock.integration.junit4.JUnit4Mockery;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Each line of the file (fields separated by ';') becomes a representation order of the seller
 * named in it, under one default project, proposal and status stored for the whole file.
 */
@RunWith(JMock.class)
@SuppressWarnings("unchecked")
public class ConvertePedidoImportacaoDadosServiceTest {

	/**
	 * JUnit4Mockery with the JMock runner checks after the test that every oneOf and exactly
	 * expectation was met.
	 */
	private final Mockery context = new JUnit4Mockery();

	@Test
	public void montaPedidosDoArquivo() throws Exception {
		final ProjetoBO<Projeto> projetoBO = context.mock(ProjetoBO.class);
		final StatusPropostaBO<StatusProposta> statusPropostaBO = context.mock(StatusPropostaBO.class);
		final StatusPedidoBO<StatusPedido> statusPedidoBO = context.mock(StatusPedidoBO.class);
		final VendedorBO<Vendedor> vendedorBO = context.mock(VendedorBO.class);
		final ClienteBO<Cliente> clienteBO = context.mock(ClienteBO.class);
		final MoedaBO<Moeda> moedaBO = context.mock(MoedaBO.class);
		final Vendedor vendedor = new Vendedor();
		final Moeda moeda = new Moeda();

		context.checking(new Expectations() {{
			// Two lines in the file but a single inclui for each default: a second save of any of
			// them fails the test.
			oneOf(projetoBO).inclui(with(any(Projeto.class)));
			oneOf(statusPropostaBO).inclui(with(any(StatusProposta.class)));
			oneOf(statusPedidoBO).inclui(with(any(StatusPedido.class)));
			// allowing accepts any number of calls, including none, so these lists only supply
			// what the service may look up; the currency and seller returned here are the objects
			// checked by identity below.
			allowing(moedaBO).buscaTodos(); will(returnValue(Arrays.asList(moeda)));
			allowing(clienteBO).buscaTodos(); will(returnValue(Arrays.asList(new Cliente())));
			allowing(vendedorBO).buscaTodos(); will(returnValue(Arrays.asList(vendedor)));
			// One lookup by seller code per line: both lines carry V01 in their fourth field.
			exactly(2).of(vendedorBO).buscaPeloCodigo("V01"); will(returnValue(vendedor));
		}});

		ConvertePedidoImportacaoDadosServiceImpl servico = new ConvertePedidoImportacaoDadosServiceImpl();
		servico.setProjetoBO(projetoBO);
		servico.setStatusPropostaBO(statusPropostaBO);
		servico.setStatusPedidoBO(statusPedidoBO);
		servico.setVendedorBO(vendedorBO);
		servico.setClienteBO(clienteBO);
		servico.setMoedaBO(moedaBO);

		// Fields by index, first line: 0 and 1 give "AB" and "12", joined as the observation
		// "AB12"; 3 is the seller code V01; 5 is the order code P100; 7 is the date; fields 2, 4
		// and 6 are not checked.
		String arquivo = "AB;12;x;V01;y;P100;z;15/03/2016\nCD;34;x;V01;y;P101;z;16/03/2016\n";
		List<PedidoRepresentacao> pedidos = servico.processaArquivo(new ByteArrayInputStream(arquivo.getBytes("UTF-8")));

		assertEquals(2, pedidos.size());
		PedidoRepresentacao primeiro = pedidos.get(0);
		assertEquals("P100", primeiro.getCodigo());
		assertEquals(DateUtil.stringParaData("15/03/2016"), primeiro.getData());
		assertSame(vendedor, primeiro.getVendedor());
		assertSame(moeda, primeiro.getMoeda());
		assertEquals("AB12", primeiro.getObservacao().getObservacao());
		assertSame(primeiro.getProposta(), pedidos.get(1).getProposta());
		assertSame(primeiro.getStatus(), pedidos.get(1).getStatus());
	}
}
