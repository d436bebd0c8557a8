/*
 * Runs SincronizaPlanoTelefonia against three jMock mocks. The facade lists one local plan, the
 * operator facade returns two incoming plans, and the operation BO fills the code-to-operation map
 * that the service passes to it. The save and the update must each be called exactly once, and
 * guarda records the list each call receives, so the assertions can inspect the plans the service
 * built.
 */
package com.ats.telefonia.service.sincronizacao.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ats.operadora.facade.SincronizadorCadastrosTelefoniaFacade;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefonia.facade.PlanoTelefoniaFacade;
import com.ats.telefonia.model.bo.OperacaoTelefoniaBO;
import com.ats.telefonia.service.sincronizacao.impl.SincronizadorPlanoTelefoniaServiceImpl;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.hamcrest.Description;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Action;
import org.jmock.api.Invocation;
import org.jmock.integration.junit4.JMock;
import org.jmock.integration.junit4.JUnit4Mockery;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Plans sent by the operator update the local plan of the same official code, or come in as new
 * active plans; their operation codes become the plan's operations.
 */
@RunWith(JMock.class)
@SuppressWarnings("unchecked")
public class SincronizadorPlanoTelefoniaServiceTest {

	/**
	 * The JMock runner verifies this mockery after each test, so a save or an update call that
	 * never happens fails the test.
	 */
	private final Mockery context = new JUnit4Mockery();

	@Test
	public void atualizaPlanoConhecidoEIncluiPlanoNovo() {
		final PlanoTelefoniaFacade<PlanoTelefonia> facade = context.mock(PlanoTelefoniaFacade.class);
		final OperacaoTelefoniaBO<OperacaoTelefonia> operacaoBO = context.mock(OperacaoTelefoniaBO.class);
		final SincronizadorCadastrosTelefoniaFacade operadora = context.mock(SincronizadorCadastrosTelefoniaFacade.class);

		final OperacaoTelefonia ativacao = new OperacaoTelefonia();
		ativacao.setCodigoOficial("ATV");

		// The local plan has official code "10" and no id, while the incoming plan has id 10 and
		// no code; only the id, turned into the text "10", can pair them.
		final PlanoTelefonia local = plano(null, "10", "Antigo", false);
		local.setListaOperacaoTelefonia(new ArrayList<OperacaoTelefonia>());
		final PlanoTelefonia alterado = plano(10L, null, "Controle 2GB", false);
		alterado.setOperacoes(Arrays.asList("ATV"));
		// No local plan has code "20", so this plan must come back through
		// salvaListaPlanoTelefonia with "20" as its official code.
		final PlanoTelefonia novo = plano(20L, null, "Pós 10GB", false);
		novo.setTipoPlano(TipoPlano.POS);

		final List<List<PlanoTelefonia>> salvos = new ArrayList<List<PlanoTelefonia>>();
		final List<List<PlanoTelefonia>> atualizados = new ArrayList<List<PlanoTelefonia>>();
		context.checking(new Expectations() {{
			allowing(facade).listaPlanoTelefonia(); will(returnValue(Arrays.asList(local)));
			allowing(operadora).buscaNovosPlanosTelefonia(); will(returnValue(Arrays.asList(alterado, novo)));
			// The action returns null and puts "ATV" into the map argument, so the service can
			// reach the operation only through the map it passed in.
			allowing(operacaoBO).retornaHashMapOperacao(with(any(HashMap.class))); will(new Action() {
				public Object invoke(Invocation invocation) {
					((HashMap<String, OperacaoTelefonia>) invocation.getParameter(0)).put("ATV", ativacao);
					return null;
				}
				public void describeTo(Description description) {
					description.appendText("preenche as operações");
				}
			});
			// oneOf on both calls means each list, saved and updated, is handed over exactly once.
			oneOf(facade).salvaListaPlanoTelefonia(with(any(List.class))); will(guarda(salvos));
			oneOf(facade).atualizaListaPlanoTelefonia(with(any(List.class))); will(guarda(atualizados));
		}});

		SincronizadorPlanoTelefoniaServiceImpl servico = new SincronizadorPlanoTelefoniaServiceImpl();
		servico.setPlanoTelefoniaFacade(facade);
		servico.setOperacaoTelefoniaBO(operacaoBO);
		servico.SincronizaPlanoTelefonia(operadora);

		// assertSame proves the service changed and sent the existing local object, not a copy of
		// it.
		assertSame(local, atualizados.get(0).get(0));
		assertEquals("Controle 2GB", local.getDescricao());
		// The code "ATV" from alterado resolves through the filled map to the ativacao object.
		assertEquals(Arrays.asList(ativacao), local.getListaOperacaoTelefonia());

		PlanoTelefonia incluido = salvos.get(0).get(0);
		assertEquals("20", incluido.getCodigoOficial());
		// The new plan comes out active, although the incoming one was built with ativo false.
		assertTrue(incluido.getAtivo());
		assertEquals(TipoPlano.POS, incluido.getTipoPlano());
		// novo had no operation codes set, so its list is expected to be empty rather than null.
		assertTrue(incluido.getListaOperacaoTelefonia().isEmpty());
	}

	private static PlanoTelefonia plano(Long id, String codigo, String descricao, boolean ativo) {
		PlanoTelefonia p = new PlanoTelefonia();
		p.setId(id);
		p.setCodigoOficial(codigo);
		p.setDescricao(descricao);
		p.setAtivo(ativo);
		return p;
	}

	/**
	 * Returns an Action that appends the call's first argument to destino and returns null.
	 */
	private static Action guarda(final List<List<PlanoTelefonia>> destino) {
		return new Action() {
			public Object invoke(Invocation invocation) {
				destino.add((List<PlanoTelefonia>) invocation.getParameter(0));
				return null;
			}
			public void describeTo(Description description) {
				description.appendText("guarda a lista");
			}
		};
	}
}
