/*
 * Business logic for operator statement services: a whole collection goes to the DAO's
 * gravaColecaoServicosExtrato in one call, while updates call the DAO's altera once per service.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.ServicoExtratoOperadoraBO;
import com.ats.telefonia.model.dao.ServicoExtratoOperadoraDAO;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;

import java.util.Collection;

public class ServicoExtratoOperadoraBOImpl<Pojo extends ServicoExtratoOperadora> extends GenericBO<Pojo, Long> implements ServicoExtratoOperadoraBO<Pojo>{



	

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void gravaColecaoServicosExtrato(Collection<Pojo> colecaoServicosExtrato) {
		((ServicoExtratoOperadoraDAO) this.getDao()).gravaColecaoServicosExtrato(colecaoServicosExtrato);
		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void alteraColecaoServicosExtrato(Collection<Pojo> colecaoServicosExtrato) {
		// Each service is updated on its own, with no flush between them.
		for(Pojo pojo: colecaoServicosExtrato){
			((ServicoExtratoOperadoraDAO) this.getDao()).altera(pojo);
		}
	}

	
	
	
	


}
