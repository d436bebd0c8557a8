/*
 * Extends the person business object so that clearing a company also replaces its branch list with
 * a new empty list, after the parent's limpa has run.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.EmpresaBO;
import com.ats.basico.model.pojo.Empresa;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class EmpresaBOImpl<Pojo extends Empresa> extends PessoaBOImpl<Pojo> implements EmpresaBO<Pojo> {

	private static final long	serialVersionUID	= 604459559095212894L;
	private static final Logger	logger	= Logger.getLogger(EmpresaBOImpl.class);
	
	public EmpresaBOImpl() {
		
	}
	
	@Override
	public Pojo limpa(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em limpa(").append(pojo).append(")").toString());
		}

		
		pojo = super.limpa(pojo);
		// Set after super.limpa, so the branch list is empty whatever the parent leaves there.
		pojo.setFiliais(new ArrayList<>());
		
		return pojo;

	}

}
