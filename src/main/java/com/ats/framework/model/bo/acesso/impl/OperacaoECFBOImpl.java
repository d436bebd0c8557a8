/*
 * Business object for OperacaoECF that returns the DAO's active operations; getOperacaoECFDAO
 * casts the generic DAO, so it must be an OperacaoECFDAO.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.framework.model.bo.acesso.OperacaoECFBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.acesso.OperacaoECFDAO;

import java.util.List;

public class OperacaoECFBOImpl<Pojo extends OperacaoECF> extends GenericBO<Pojo, Long> implements OperacaoECFBO<Pojo> {
	
	private static final long serialVersionUID = 3224793384634533868L;

	@Override
	public List<Pojo> buscaOperacoesECFAtivas(){
		return getOperacaoECFDAO().listaOperacoesAtivas();
	}
	
	@SuppressWarnings("unchecked")
	protected OperacaoECFDAO<Pojo> getOperacaoECFDAO(){
		return (OperacaoECFDAO<Pojo>) getDao();
	}
	
}
