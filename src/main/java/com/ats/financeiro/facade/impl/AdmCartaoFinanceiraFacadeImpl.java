/*
 * Exposes card-administrator operations on top of the generic registration facade by casting the
 * inherited BO from getBo() to AdmCartaoFinanceiraBO and delegating to it. Both methods depend on
 * that BO being of this type; otherwise the cast throws ClassCastException.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.AdmCartaoFinanceiraFacade;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

import org.apache.log4j.Logger;

public class AdmCartaoFinanceiraFacadeImpl<Pojo extends AdmCartaoFinanceira> extends GenericCadastroFacade<Pojo> implements
		AdmCartaoFinanceiraFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(AdmCartaoFinanceiraFacadeImpl.class);

	public String configMascaraContaCaixa() {
		logger.debug("EXECUTANDO AdmCartaoFinanceiraFacadeImpl#configMascaraContaCaixa():String");
		return ((AdmCartaoFinanceiraBO<Pojo>) getBo()).configMascara();
	}

    /**
     * The cast is unchecked, so the BO's element type is assumed to be Pojo.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Collection<Pojo> getTodasAdministradoras() {
        return ((AdmCartaoFinanceiraBO<Pojo>)getBo()).getTodasAdministradoras();
    }

}
