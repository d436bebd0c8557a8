package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.CentroCustoFacade;
import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.facade.impl.GenericCadastroFacade;

/**
 * Forwards code-mask operations to the BO. The configured BO must be a CentroCustoBO, or every
 * call fails with ClassCastException.
 */
public class CentroCustoFacadeImpl<Pojo extends CentroCusto> extends GenericCadastroFacade<Pojo> implements
		CentroCustoFacade<Pojo> {

	/**
	 * @see com.ats.financeiro.model.bo.CentroCustoBO#aplicaMascara(java.lang.String)
	 */
	@Override
	public String aplicaMascara(final String codigo) {
		return getCentroCustoBO().aplicaMascara(codigo);
	}

	/**
	 * @see com.ats.financeiro.model.bo.CentroCustoBO#getMascaraCodigo()
	 */
	@Override
	public String getMascaraCodigo() {
		return getCentroCustoBO().getMascaraCodigo();
	}

	/**
	 * Obtem o Business Object {@link CentroCustoBO} relativo a este facade.
	 *
	 * @return O Business Object {@link CentroCustoBO} relativo a este facade.
	 */
	private CentroCustoBO<Pojo> getCentroCustoBO() {
		// Unchecked cast, so the generic type is not verified at runtime.
		return (CentroCustoBO<Pojo>) getBo();
	}
}
