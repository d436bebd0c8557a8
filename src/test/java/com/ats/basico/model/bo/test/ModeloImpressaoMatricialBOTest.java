/*
 * Unit-tests ModeloImpressaoMatricialBOImpl directly, with no Spring context, by asking for the
 * fields available to the CARNE model type and requiring a non-empty list.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.ModeloImpressaoMatricialBOImpl;
import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.basico.model.pojo.auxiliar.CampoModelo;
import com.ats.basico.model.pojo.enumeration.TipoModelo;
import com.ats.framework.util.NullUtil;

import java.util.List;

import junit.framework.TestCase;

public class ModeloImpressaoMatricialBOTest extends TestCase {
	private ModeloImpressaoMatricialBOImpl<ModeloImpressaoMatricial> bo;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// JUnit 3 calls setUp before every test method, so each test gets its own business object.
		bo = new ModeloImpressaoMatricialBOImpl<ModeloImpressaoMatricial>();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testListaCamposDisponiveis() {
		List<CampoModelo> lista = bo.listaCamposDisponiveis(TipoModelo.CARNE);
		assertNotNull(lista);
		assertFalse(lista.isEmpty());
		// Every returned field must carry both a description and an expression; NullUtil.isEmpty
		// decides what counts as blank.
		for(CampoModelo campoModelo : lista)
		{
			assertFalse("A descrição de um dos campos está em branco.", NullUtil.isEmpty(campoModelo.getDescricao()));
			assertFalse("A expressão de um dos campos está em branco.", NullUtil.isEmpty(campoModelo.getExpressao()));
		}
	}

}
