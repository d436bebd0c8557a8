/*
 * Binds BOTest to TabelaPreco, with the business object taken from the Spring bean tabelaPrecoBO.
 * The inclusion hook and the alteration hook set different descriptions, abbreviations and
 * discounts (15.0 versus 5.0). comparaPojo looks only at the description.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.TabelaPrecoBOImpl;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.model.pojo.Periodo;

import java.util.Date;

public class TabelaPrecoBOIntegrationTest<Pojo extends TabelaPreco, B extends TabelaPrecoBOImpl<Pojo>> extends BOTest<Pojo, B> {

	@Override
	public void alteraPojo(Pojo tabelaPreco) {
		// Both dates are taken from the clock moments apart, so the end equals the start or
		// follows it by a few milliseconds.
		final Periodo periodo = new Periodo();
		periodo.setDataInicio(new Date());
		periodo.setDataFinal(new Date());

		tabelaPreco.setDescricao("DESCRIÇÃO ALTERADA.");
		tabelaPreco.setDescricaoAbreviada("DESC. ABV. ALT.");
		tabelaPreco.setAtivo(true);
		tabelaPreco.setPercentualDesconto(5.0);
		tabelaPreco.setPeriodo(periodo);
	}

	@Override
	public boolean comparaPojo(Pojo tabelaPreco, Pojo tabelaPreco2) {
		// Only descricao is compared, so differences in discount, period or ativo never change the
		// result.
		if (tabelaPreco.getDescricao().equals(tabelaPreco2.getDescricao())) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public B createBO() {
		return (B) applicationContext.getBean("tabelaPrecoBO");
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo createPojoVazio() {
		return (Pojo) new TabelaPreco();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo tabelaPreco) {
		final Periodo periodo = new Periodo();
		periodo.setDataInicio(new Date());
		periodo.setDataFinal(new Date());

		tabelaPreco.setDescricao("DESCRIÇÃO ATUAL.");
		tabelaPreco.setDescricaoAbreviada("DESC. ABV. ATU.");
		tabelaPreco.setAtivo(true);
		tabelaPreco.setPercentualDesconto(15.0);
		tabelaPreco.setPeriodo(periodo);
	}

}
