/*
 * Fills BOTest's hooks for the temporary note item business object: createBO takes the bean,
 * createPojoVazio makes a blank instance and preparaPojoParaInclusao sets its dados. testBasicoBO
 * runs these hooks in that order and then passes the new, unsaved pojo to altera.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.documentofiscal.model.bo.ItemNotaTemporariaBO;
import com.ats.documentofiscal.model.pojo.ItemNotaTemporaria;
import com.ats.framework.model.bo.test.BOTest;

public class ItemNotaTemporariaBOIntegrationTest<Pojo extends ItemNotaTemporaria, B extends ItemNotaTemporariaBO<Pojo>> extends BOTest<Pojo, B> {

	@Override
	public void alteraPojo(Pojo pojo) {
		
	}

	@Override
	public boolean comparaPojo(Pojo pojo, Pojo pojo2) {
		// Any comparison made through this hook reports the two pojos as different.
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public B createBO() {
		return (B) applicationContext.getBean("itemNotaTemporariaBO");
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo createPojoVazio() {
		return (Pojo) new ItemNotaTemporaria();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setDados("DADOS=");
	}

	///// Métodos de teste /////
	public void testBasicoBO() {
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		B bo = createBO();
		bo.altera(pojo);
	}
}
