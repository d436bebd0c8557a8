/*
 * Runs the shared PessoalBOIntegrationTest checks against the Colaborador BO, supplying a plain
 * new Colaborador as the empty pojo.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.ColaboradorBOImpl;
import com.ats.basico.model.pojo.Colaborador;

public class ColaboradorBOIntegrationTest<Pojo extends Colaborador, B extends ColaboradorBOImpl<Pojo>> extends PessoalBOIntegrationTest<Pojo, B> {

	public ColaboradorBOIntegrationTest() {
		super();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo createPojoVazio() {
		return (Pojo) new Colaborador();
	}

	
}
