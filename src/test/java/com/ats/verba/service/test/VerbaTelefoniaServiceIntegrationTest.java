/*
 * Integration test for calculaVerbas that uses real Drools rule compilation and execution, with a
 * mocked operator facade and a mocked mediator. The orders, allowances, groups, price table and
 * entry costs all come from ConstrutorPedidoTeste. That builder is filled lazily by replaying, for
 * each sheet of a bundled XLS resource, the method calls that sheet lists. The test asserts only
 * that orders and results are non-empty, and prints one semicolon-separated line per computed
 * value.
 */
package com.ats.verba.service.test;

import com.ats.framework.service.pacote.impl.ResourcePacoteServiceImpl;
import com.ats.framework.service.planilha.Planilha;
import com.ats.framework.service.planilha.PlanilhaService;
import com.ats.framework.service.planilha.impl.PlanilhaServiceImpl;
import com.ats.framework.service.rule.RuleService;
import com.ats.framework.service.rule.drools.impl.DroolsRulePackageLoaderImpl;
import com.ats.framework.service.rule.drools.impl.DroolsRuleServiceImpl;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.map.DelegatingMap;
import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.verba.model.pojo.consulta.ValorVerbaTelefonia;
import com.ats.verba.service.VerbaTelefoniaMediator;
import com.ats.verba.service.impl.VerbaTelefoniaServiceImpl;
import com.ats.verba.service.test.auxiliar.ConstrutorPedidoTeste;

import java.util.Collection;
import java.util.Date;

import junit.framework.TestCase;

import org.hamcrest.Description;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Action;
import org.jmock.api.Invocation;

/**
 * Classe para teste de integração do serviço de cálculo de verbas.
 * 
 */
public class VerbaTelefoniaServiceIntegrationTest extends TestCase {

	/**
	 * Chamada das verbas.
	 */
	private static final String CHAMADA_TESTE = "Verbas calculadas";
	
	/**
	 * Serves both as the service's rule package and as the only package argument the mocked
	 * getRegras accepts.
	 */
	private static final String PACOTE_TESTE = "com.ats.verba.service.test.resource.integracao";
	
	private ConstrutorPedidoTeste construtor;
	
	public void testCalculaVerbas() {
		
		VerbaTelefoniaServiceImpl service = criaServicoVerbas();

		Collection<Pedido> pedidos = criaPedidosTeste();
		// Confirms the spreadsheet produced orders. Without any, calculaVerbas would return null
		// and the next assertion would throw a NullPointerException instead of failing cleanly.
		assertFalse(pedidos.isEmpty());
		
		Collection<ValorVerbaTelefonia> verbas = service.calculaVerbas(pedidos);
		assertFalse(verbas.isEmpty());
		
		for(ValorVerbaTelefonia verba : verbas) {
			StringBuilder sb = new StringBuilder();
			sb.append(verba.getPedido().getTipoPedido()).append(' ').append(verba.getPedido().getCodigoPedido()).append(" ; ");
			sb.append(verba.getTelefoneHabilitado().getTelefone().getDdi()).append(' ').append(verba.getTelefoneHabilitado().getTelefone().getDdd()).append(' ').append(verba.getTelefoneHabilitado().getTelefone().getFone()).append(" ; ");
			sb.append(verba.getPedidoItem().getItem().getCodigo()).append(" ; ");
			sb.append(verba.getData()).append(" ; ");
			sb.append(verba.getOperacao()).append(" ; ");
			sb.append(verba.getVerba().getNome()).append(" ; ");
			sb.append(verba.getValor()).append(" ; ");
			System.out.println(sb.toString());
		}
	}

	private VerbaTelefoniaServiceImpl criaServicoVerbas() {
		VerbaTelefoniaServiceImpl service = new VerbaTelefoniaServiceImpl();
		
		service.setPacoteRegras(PACOTE_TESTE);
		service.setChamadaRegras(CHAMADA_TESTE);
		service.setFachadaOperadora(criaFachadaOperadora());
		service.setRuleService((RuleService) new DroolsRuleServiceImpl());
		service.setMediadorVerbaTelefonia(criaMediador());
		
		return service;
	}

	private OperadoraServiceFacade criaFachadaOperadora() {
		// A Mockery separate from the mediator's. atLeast(1) allows repeated calls, while any call
		// not listed fails immediately.
		Mockery mockery = new Mockery();

		final OperadoraServiceFacade fachada = mockery.mock(OperadoraServiceFacade.class);
		
		final DroolsRulePackageLoaderImpl packageLoader = new DroolsRulePackageLoaderImpl();
		packageLoader.setPacoteService(new ResourcePacoteServiceImpl());
		
		mockery.checking(new Expectations() {{
			
			// Any dates match, but only the test package name. The returned value wraps the
			// package that the Drools loader reads from resources.
			atLeast(1).of(fachada).getRegras(with(any(Date.class)), with(any(Date.class)), with(PACOTE_TESTE));
			will(returnValue(new DelegatingMap(packageLoader.loadPackage(PACOTE_TESTE))));

			atLeast(1).of(fachada).listaVerbasVigentes(with(any(Date.class)), with(any(Date.class)));
			// The same spreadsheet-built allowances are returned whatever date range is asked for.
			will(returnValue(getConstrutor().getVerbasTelefonia()));

		}});
		return fachada;
	}
	
	private VerbaTelefoniaMediator criaMediador() {
		Mockery mockery = new Mockery();

		final VerbaTelefoniaMediator mediador = mockery.mock(VerbaTelefoniaMediator.class);
		
		mockery.checking(new Expectations() {{

			// Modem groups have no expectation, so a rule calling getGruposModem would fail the
			// run.
			atLeast(1).of(mediador).getTabelaPadrao();
			will(returnValue(getConstrutor().getTabelaPadrao()));
			
			atLeast(1).of(mediador).getCustoEntrada(with(any(PedidoItem.class)));
			// A custom Action computes each cost from the actual PedidoItem argument rather than
			// returning a fixed value. describeTo is left empty because it only feeds mock failure
			// messages.
			will(new Action() {
				
				@Override
				public Object invoke(Invocation invocation) throws Throwable {
					return getConstrutor().getCustoEntrada((PedidoItem) invocation.getParameter(0));
				}
				
				@Override
				public void describeTo(Description description) {
				}

			});
			
			atLeast(1).of(mediador).getGruposCelular();
			will(returnValue(getConstrutor().getGruposCelular()));

			atLeast(1).of(mediador).getGruposChip();
			will(returnValue(getConstrutor().getGruposChip()));
		}});
		
		return mediador;
	}
	
	private Collection<Pedido> criaPedidosTeste() {
		return getConstrutor().getPedidos();
	}
	
	// executa sobre o objeto os métodos descritos em cada guia da planilha de teste
	private void executaXLS(Object obj) {

		PlanilhaService<Planilha> planilhaService = new PlanilhaServiceImpl();
		// The path is resolved relative to this class's package on the classpath.
		Planilha planilha = planilhaService.carregaPlanilhaXLS(getClass().getResourceAsStream("resource/VerbaTelefoniaServiceIntegrationTest.xls"));
		
		for(String nomeGuia: planilhaService.listaGuiasDisponiveis(planilha)) {
			String[][] matriz = planilhaService.matrizStrings(planilha, nomeGuia);
			ClassUtil.executaMetodosComoString(obj, matriz);
		}
		
	}
	
	private ConstrutorPedidoTeste getConstrutor() {
		// Lazy creation reads the spreadsheet once per test instance. The same builder then serves
		// both mocks and the orders, so every value comes from a single load.
		if(construtor == null) {
			construtor = new ConstrutorPedidoTeste();	
			executaXLS(construtor);
		}
		return construtor;
	}
}
