/*
 * Cost-centre BO integration hooks. The pojo is inserted with a fixed code and description and
 * linked to every branch that filialBO returns. Alteration changes only the description, and
 * comparison checks only that field, so other fields are not verified after the round trip.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;

public class CentroCustoBOIntegrationTest<Pojo extends CentroCusto, B extends CentroCustoBO<Pojo>>
			extends BOTest<Pojo, B> {

	@Override
	public void alteraPojo(Pojo pojo) {
		pojo.setDescricao("pojoalterado");
	}

	@Override
	public boolean comparaPojo(Pojo pojo, Pojo pojoRetornado) {
		// Throws a NullPointerException if the original pojo has no description.
		if(pojo.getDescricao()
					.equals(pojoRetornado.getDescricao()))
			return true;
		else
			return false;
	}

	@Override
	public B createBO() {
		return (B) applicationContext.getBean("centroCustoBO");
	}

	@SuppressWarnings("unchecked")
	public BO<Filial> getFilialBO() {
		return (BO<Filial>) applicationContext.getBean("filialBO");
	}

	@Override
	public Pojo createPojoVazio() {
		return (Pojo) new CentroCusto();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setCodigo("TU999");
		pojo.setDescricao("pojoinicio");
		pojo.setFiliais(getFilialBO().buscaTodos());
	}

	@Override
	public void testBasicoBO() {
		super.testBasicoBO();
	}
}
