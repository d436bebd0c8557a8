/*
 * Feeds a small in-memory result of nine fields and nine rows to the collection table engine bean
 * and prints the generated table content. The bean getters look up beans by name in
 * applicationContext, inherited from BaseTestCase, and test() calls setNomeTabela,
 * inicializaPopulator, aplicaXMLConfig and processaTabelContent in that order.
 */
package com.ats.framework.test;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.pojo.impl.ResultFilterImpl;
import com.ats.framework.model.pojo.impl.SimpleModeloCampoImpl;
import com.ats.framework.tabela.engine.AtsTabelaEngine;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Testes (integration tests) para AtsTabelaEngine.
 */
public class AtsTabelaEngineIntegrationTest extends BaseTestCase {

	public AtsTabelaEngine getObjectEngine() {

		return (AtsTabelaEngine) applicationContext
				.getBean("atsTabelaObjectEngine");
	}

	public AtsTabelaEngine getCollectionEngine() {

		return (AtsTabelaEngine) applicationContext
				.getBean("atsTabelaCollectionEngine");
	}

	public BO getUsuarioBO() {

		return (BO) applicationContext.getBean("usuarioBO");
	}

	public BO getDocumentoEntradaSimplesBO() {

		return (BO) applicationContext.getBean("documentoEntradaSimplesBO");
	}

	/**
	 * Field i gets id i, title "Nome do Campo i", ordem i and totalizar false; each row holds the
	 * values 0 to 8, so a cell's value equals its column index, e.g. column 3 is 3 in every row.
	 */
	protected ResultFilter<ModeloCampo> preparaResulthFilter() {

		ResultFilterImpl impl = new ResultFilterImpl();

		Collection<ModeloCampo> campos = new ArrayList<ModeloCampo>();

		for (Integer i = 0; i < 9; i++) {

			SimpleModeloCampoImpl modeloCampo = new SimpleModeloCampoImpl();

			// Converts the Integer counter to long through its text, e.g. 4 becomes 4L.
			modeloCampo.setId(Long.parseLong(i.toString()));
			modeloCampo.setTitulo("Nome do Campo " + i.toString());
			modeloCampo.setOrdem(i);
			modeloCampo.setTotalizar(false);

			campos.add(modeloCampo);
		}

		impl.setCampos(campos);

		Collection<Object[]> dados = new ArrayList<Object[]>();

		for (Integer i = 0; i < 9; i++) {

			Object[] teste = new Object[9];

			for (Integer j = 0; j < teste.length; j++) {

				teste[j] = j;
			}

			dados.add(teste);
		}

		impl.setDados(dados);

		return impl;

	}

	public void test() {

		AtsTabelaEngine cEngine = getCollectionEngine();
		cEngine.setNomeTabela("TabelaTesteCollection2");
		cEngine.inicializaPopulator(preparaResulthFilter(), null);
		cEngine.aplicaXMLConfig();
		// Nothing is asserted, so the test fails only if one of these calls throws.
		System.out.println(cEngine.processaTabelContent());
	}
}
