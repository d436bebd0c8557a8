/*
 * Plugs Estado into the framework BOTest, using the Spring bean "estadoBO". testBasicoBO first
 * saves a Pais through the "paisDAO" bean and reloads it by the returned id. It then hands over to
 * the inherited test, and preparaPojoParaInclusao links each new state to that stored country.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.EstadoBOImpl;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.model.dao.DAO;

public class EstadoBOIntegrationTest<Pojo extends Estado, B extends EstadoBOImpl<Pojo>> extends BOTest<Pojo, B> {

	/**
	 * Stays null until testBasicoBO stores and reloads a country.
	 */
	protected Pais pais;
	
	@Override
	@SuppressWarnings("unchecked")
	public B createBO() {
		return (B) applicationContext.getBean("estadoBO");
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo createPojoVazio() {
		return (Pojo) new Estado();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setId(1L);
		pojo.setNome("Xulabs Yrk");
		pojo.setPais(pais);
		pojo.setUf("XY");
	}

	@Override
	public void alteraPojo(Pojo pojo) {
		pojo.setNome("XYZZY");
	}

	@Override
	public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
		// Only the name is compared, which is the one field alteraPojo changes.
		if (!pojo1.getNome().equals(pojo2.getNome())) return false;
		
		return true;
	}

	public Boolean testEstadoBO() {
		B bo = createBO();
		Pojo pojo = createPojoVazio();

		preparaPojoParaInclusao(pojo);
		// Returns verificaExisteEstado's answer for the prepared "XY" state.
		boolean ok = bo.verificaExisteEstado(pojo);

		return ok;
	}


	@Override
	public void testBasicoBO() {
		pais = new Pais();
		pais.setId(1L);
		pais.setNome("Brasil");
		
		@SuppressWarnings("unchecked")
		DAO<Pais, Long> dao = (DAO<Pais, Long>)applicationContext.getBean("paisDAO");
		Long id = dao.inclui(pais);
		// Reloading by the id inclui returned gives the state the country as stored, not the
		// unsaved instance.
		pais = dao.buscaPelaChave(id);
		
		// Must run after the country is stored, since the inherited test prepares states with it.
		super.testBasicoBO();
	}
	
}
