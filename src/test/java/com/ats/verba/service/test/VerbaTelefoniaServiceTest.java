/*
 * Unit-tests the phone allowance calculation by giving VerbaTelefoniaServiceImpl a mocked operator
 * facade, rule service and mediator through its setters, then calling calculaVerbas on a one-order
 * list. The jMock expectations set the calls the service must make. It fetches current allowances
 * and rule sources from the facade once each, compiles the sources once, runs the compiled rule
 * once with the configured call name, and hands the rule's result back unchanged.
 */
package com.ats.verba.service.test;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.service.rule.RuleService;
import com.ats.framework.util.DateUtil;
import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.operadora.model.pojo.auxiliar.RegraTelefonia;
import com.ats.venda.model.pojo.Pedido;
import com.ats.verba.model.pojo.consulta.ValorVerbaTelefonia;
import com.ats.verba.service.VerbaTelefoniaMediator;
import com.ats.verba.service.impl.VerbaTelefoniaServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class VerbaTelefoniaServiceTest extends TestCase {

	public void testCalculaVerbas() {
		// Mocka tudo
		Mockery mockery = new Mockery();

		// Cria os serviços e proxies
		final VerbaTelefoniaServiceImpl service = new VerbaTelefoniaServiceImpl();
		final OperadoraServiceFacade fachadaOperadora = mockery.mock(OperadoraServiceFacade.class);
		final RuleService ruleService = mockery.mock(RuleService.class);
		final VerbaTelefoniaMediator mediador = mockery.mock(VerbaTelefoniaMediator.class);
		
		final String PACOTE_REGRAS = "teste";
		final String CHAMADA = "Chamada teste";
		// Double-brace initialisation builds an anonymous HashMap subclass. with(FONTES) below
		// matches by equals, so the map the service rebuilds only needs the same two name/source
		// pairs, not this instance.
		final Map<String,String> FONTES = new HashMap<String, String>() {
			{
				put("blah", "bleh");
				put("blih", "bloh");
			}
		};
		// An empty anonymous Regra used only for identity: executa is matched against this exact
		// object, so the service must pass on whatever compila returned.
		final RuleService.Regra REGRA = new RuleService.Regra() {};
		final TabelaPreco TABELA_PADRAO = new TabelaPreco();
		// Two-element result of the rule run; the assertEquals after calculaVerbas checks that the
		// service returns it as is.
		final Collection<ValorVerbaTelefonia> RETORNO = Arrays.asList(new ValorVerbaTelefonia(), new ValorVerbaTelefonia());
		
		mockery.checking(new Expectations() {
			{
				// Define as saídas dos mocks
				oneOf(fachadaOperadora).listaVerbasVigentes(with(aNonNull(Date.class)), with(aNonNull(Date.class)));
				will(returnValue(Arrays.asList(new VerbaTelefonia(), new VerbaTelefonia())));
				
				// Rules are requested by the package name also given to setPacoteRegras, so both
				// must hold the same string.
				oneOf(fachadaOperadora).getRegras(with(aNonNull(Date.class)), with(aNonNull(Date.class)), with(PACOTE_REGRAS));
				will(returnValue(regras(FONTES)));
				
				oneOf(ruleService).compila(with(FONTES));
				will(returnValue(REGRA));
				
				// Each oneOf call must happen exactly once: an extra call fails at call time, and
				// a missing one fails at assertIsSatisfied.
				oneOf(ruleService).executa(with(REGRA), with(CHAMADA), with(aNonNull(Map.class)));
				will(returnValue(RETORNO));
				
				// allowing, unlike oneOf, accepts any number of calls, including none, so the test
				// does not fix how often the default table is read.
				allowing(mediador).getTabelaPadrao();
				will(returnValue(TABELA_PADRAO));
			}
		});
		
		service.setRuleService(ruleService);
		service.setFachadaOperadora(fachadaOperadora);
		service.setMediadorVerbaTelefonia(mediador);
		service.setPacoteRegras(PACOTE_REGRAS);
		service.setChamadaRegras(CHAMADA);
		
		// Calcula as verbas!
		Collection<ValorVerbaTelefonia> retorno = service.calculaVerbas(criaPedidosTeste());
		assertEquals(RETORNO, retorno);
		
		// Confere se tudo bateu
		mockery.assertIsSatisfied();
	}
	
	/**
	 * Builds a one-order list with only the order date set, to the current date from DateUtil;
	 * every other field keeps its default.
	 */
	private Collection<Pedido> criaPedidosTeste() {
		Collection<Pedido> pedidos = new ArrayList<Pedido>();
		Pedido pedido = new Pedido();
		pedido.setDataPedido(DateUtil.getDataAtual());
		pedidos.add(pedido);
		return pedidos;
	}

	/**
	 * The facade hands the rule sources as RegraTelefonia (name and content); the service turns
	 * them back into the name-to-source map it compiles.
	 */
	private static Collection<RegraTelefonia> regras(Map<String, String> fontes) {
		Collection<RegraTelefonia> regras = new ArrayList<RegraTelefonia>();
		for (Map.Entry<String, String> fonte : fontes.entrySet()) {
			RegraTelefonia regra = new RegraTelefonia();
			regra.setNome(fonte.getKey());
			regra.setConteudo(fonte.getValue());
			regras.add(regra);
		}
		return regras;
	}
}
