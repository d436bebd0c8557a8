/*
 * Supplies the city-specific pieces for the inherited BOTest flow: the BO is the "cidadeBO" bean,
 * empty pojos are new Cidade instances, and testBasicoBO stores a country and a state before
 * running the inherited flow. The pais and estado fields carry those stored instances into
 * preparaPojoParaInclusao, so they must be set before it runs.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.CidadeBOImpl;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.model.dao.DAO;

public class CidadeBOIntegrationTest<Pojo extends Cidade, B extends CidadeBOImpl<Pojo>> extends BOTest<Pojo, B> {

	/**
	 * Set only by testBasicoBO and null before that, so a pojo prepared earlier gets no state.
	 */
	protected Estado estado;
	protected Pais pais;
	
	@Override
	@SuppressWarnings("unchecked")
	public B createBO() {
		return (B) applicationContext.getBean("cidadeBO");
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo createPojoVazio() {
		// Always a plain Cidade, even when Pojo is a subclass.
		return (Pojo) new Cidade();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setPais(this.pais);
		pojo.setEstado(this.estado);
		pojo.setId(1L);
		pojo.setNome("GOVERNADOR VALADARES");
	}

	/**
	 * Left empty, so the pojo is not changed before any update step the base flow runs.
	 */
	@Override
	public void alteraPojo(Pojo pojo) {
	}

	@Override
	public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
		// Only the name is compared.
		if (!pojo1.getNome().equals(pojo2.getNome())) return false;
		
		return true;
	}

	@Override
	public void testBasicoBO() {
		// Pais and Estado are stored and then reloaded before super.testBasicoBO.
		// preparaPojoParaInclusao copies them into the city, so the city points at the persisted
		// instances.
		pais = new Pais();
		pais.setId(1L);
		pais.setNome("Brasil");
		@SuppressWarnings("unchecked")
		DAO<Pais, Long> daoPais = (DAO<Pais, Long>)applicationContext.getBean("paisDAO");
		Long id = daoPais.inclui(pais);
		pais = daoPais.buscaPelaChave(id);
		
		estado = new Estado();
		estado.setId(1L);
		estado.setNome("Minas Gerais");
		estado.setUf("UF");
		estado.setPais(pais);
		
		@SuppressWarnings("unchecked")
		DAO<Estado, Long> daoEstado = (DAO<Estado, Long>)applicationContext.getBean("estadoDAO");
		id = daoEstado.inclui(estado);
		estado = daoEstado.buscaPelaChave(id);
		
		super.testBasicoBO();
	}
	
}
