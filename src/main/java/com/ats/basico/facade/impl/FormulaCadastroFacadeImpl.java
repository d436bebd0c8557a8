/*
 * Delegates formula lookup by name and the listings of cost-price and sale-price formulas to the
 * generic facade's BO cast to FormulaBO, so the configured BO must be a FormulaBO for any of these
 * calls to work.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.FormulaCadastroFacade;
import com.ats.basico.model.bo.FormulaBO;
import com.ats.basico.model.pojo.Formula;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class FormulaCadastroFacadeImpl<Pojo extends Formula> extends GenericCadastroFacade<Pojo> implements FormulaCadastroFacade<Pojo> {

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloNome(Pojo pojo) {
		return (Pojo) ((FormulaBO)getBo()).buscaPeloNome(pojo);
	}

	@Override
	public Collection<Pojo> buscaFormulaPrecoCusto() {
		return  ((FormulaBO) getBo()).buscaFormulaPrecoCusto();
	}

	@Override
	public Collection<Pojo> buscaFormulaPrecoVenda() {
		return  ((FormulaBO) getBo()).buscaFormulaPrecoVenda();
	}
	

}
