/*
 * Form helper for a ledger account that does nothing on display or save; it only exposes the
 * account mask from the bean's facade and a nature hook that returns its input unchanged.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.ContaContabilFacade;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.basico.view.helper.CadastroContaContabilHelper;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class CadastroContaContabilHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CadastroContaContabilHelper>, Pojo extends ContaContabil>
		extends AbstractFormHelper<Bean, Pojo> implements CadastroContaContabilHelper<Bean, Pojo> {
	
	@Override
	public void processaParaExibicao() {
		
	}

	@Override
	public void processaParaGravacao() {
		
	}
	
	public String getMascaraContaContabil() {
		// The cast requires the bean facade to be a ContaContabilFacade, otherwise a
		// ClassCastException is thrown.
		return ((ContaContabilFacade)getBeanFacade()).getMascaraContaContabil();
	}
		
	/**
	 * Returns the given nature as is; a subclass may override it to adjust the value.
	 */
	protected NaturezaContaContabil preparaNatureza(NaturezaContaContabil natureza) {
		
		
		return natureza;
		
	}
	

}
