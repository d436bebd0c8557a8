/*
 * Adds rules for groups of original document numbers. valida returns false without any message
 * when a group has no documents, and otherwise delegates to the generic validation. altera is
 * carried out as a delete followed by an insert of the same pojo.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.NumDocOrigBO;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.framework.model.bo.impl.GenericBO;

import org.apache.log4j.Logger;

/**
 * The BO pattern.
 * 
 * @param <Pojo> POJO type
 */
public class NumDocOrigBOImpl<Pojo extends NumDocOrig> extends GenericBO<Pojo, Long> implements NumDocOrigBO<Pojo> {
	
	/**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(NumDocOrigBOImpl.class);
	
	@Override
	public boolean valida(Pojo pojo) {
		logger.debug("Entrando em NumDocOrigBOImpl::valida()");
		if(pojo.getDocumentos()!=null && !pojo.getDocumentos().isEmpty()){
			return super.valida(pojo);			
		}else{
			return false;
		}
	}

	@Override
	public void altera(Pojo pojo) {
		// The update goes through this class's delete and then its insert path, in that order.
		exclui(pojo);
		inclui(pojo);
	}
}
