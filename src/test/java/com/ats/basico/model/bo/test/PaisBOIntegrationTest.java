/*
 * Binds the generic BOTest harness to Pais, taking the business object from the Spring bean paisBO
 * and supplying the pojo hooks that BOTest declares.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.PaisBOImpl;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.model.bo.test.BOTest;

public class PaisBOIntegrationTest<Pojo extends Pais, B extends PaisBOImpl<Pojo>> extends BOTest<Pojo, B> {

	@SuppressWarnings("unchecked")
	@Override
	public B createBO() {
		return (B)applicationContext.getBean("paisBO");
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo createPojoVazio() {
		return (Pojo) new Pais();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setId(100L);
		pojo.setNome("Cobaia Teste");
		
	}

	@Override
	public void alteraPojo(Pojo pojo) {

	}

	@Override
	public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
		// Only nome is compared, and pojo1 must have a non-null nome or equals throws.
		if (!(pojo1.getNome().equals(pojo2.getNome()))) {
			return false;
		}
		return true;
	}

	/**
	 * Builds a Pais with id 100 and a fixed name, asks the business object whether that Pais
	 * exists and returns the answer.
	 */
	public Boolean testPaisBO() {
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		boolean ok = bo.verificaExistePais(pojo);
		assertNotNull("Não foi possível conectar ao sistema com o usuário recém-inserido", pojo);
		return ok;
	}

}
