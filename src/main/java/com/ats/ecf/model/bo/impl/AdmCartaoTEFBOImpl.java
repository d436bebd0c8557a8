/*
 * Looks up the TEF card record for a card administrator: the one business method logs its argument
 * at debug level and hands the query to the DAO held by GenericBO, cast to the TEF DAO type.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.ecf.model.bo.AdmCartaoTEFBO;
import com.ats.ecf.model.dao.AdmCartaoTEFDAO;
import com.ats.ecf.model.pojo.AdmCartaoTEF;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.model.bo.impl.GenericBO;

import org.apache.log4j.Logger;

public class AdmCartaoTEFBOImpl<Pojo extends AdmCartaoTEF> extends GenericBO<Pojo, Long> implements AdmCartaoTEFBO<Pojo> {

	private static final long serialVersionUID = -6700446608892571926L;
	private static final Logger logger = Logger.getLogger(AdmCartaoTEFBOImpl.class);
	
	@Override
	public Pojo busca(AdmCartaoFinanceira admCartaoFinanceira) {

		// The guard skips building the message string unless debug logging is on.
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em busca(").append(
					admCartaoFinanceira).append(")").toString());
		}

		return getAdmCartaoTEFDAO().busca(admCartaoFinanceira);
	}

	@SuppressWarnings("unchecked")
	private AdmCartaoTEFDAO<Pojo> getAdmCartaoTEFDAO() {
		return (AdmCartaoTEFDAO<Pojo>) getDao();
	}

}
