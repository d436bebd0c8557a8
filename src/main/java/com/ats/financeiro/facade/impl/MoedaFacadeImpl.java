/*
 * Exposes the currency listing through the generic register facade by casting the injected BO to
 * MoedaBO and delegating buscaTodos to it.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.MoedaFacade;
import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class MoedaFacadeImpl<Pojo extends Moeda>
	extends GenericCadastroFacade<Pojo>
	implements MoedaFacade<Pojo> {
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.financeiro.facade.MoedaFacade#buscaTodos()
	 */
	@Override
	public Collection<Pojo> buscaTodos() {
		// The injected BO must be a MoedaBO, or this cast throws ClassCastException.
		return ((MoedaBO<Pojo>) getBo()).buscaTodos();
	}
	
}
