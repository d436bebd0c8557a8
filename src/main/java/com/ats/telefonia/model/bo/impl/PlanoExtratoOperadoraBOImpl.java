/*
 * Business logic for operator statement plans: a whole collection is handed to the DAO's
 * gravaListaPlanos for saving, while updates call the DAO's altera once per plan.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.PlanoExtratoOperadoraBO;
import com.ats.telefonia.model.dao.PlanoExtratoOperadoraDAO;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;

import java.util.Collection;

public class PlanoExtratoOperadoraBOImpl<Pojo extends PlanoExtratoOperadora> extends GenericBO<Pojo, Long> implements PlanoExtratoOperadoraBO<Pojo>{
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void gravaListaPlanos(Collection<Pojo> colecaoPlanosExtrato) {		
		((PlanoExtratoOperadoraDAO) this.getDao()).gravaListaPlanos(colecaoPlanosExtrato);
		
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void alteraColecaoPlanos(Collection<Pojo> colecaoPlanos) {
		
		// Each plan is updated separately, with no flush between them.
		for(Pojo pojo: colecaoPlanos){
			((PlanoExtratoOperadoraDAO) this.getDao()).altera(pojo);
		}
		
	}

}
