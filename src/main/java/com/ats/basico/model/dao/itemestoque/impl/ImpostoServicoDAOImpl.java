/*
 * Service tax variant of the item tax DAO, adding only a check of whether a service tax is in use.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ImpostoServicoDAO;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;

public class ImpostoServicoDAOImpl<Pojo extends ImpostoServico> extends ImpostoItemDAOImpl<Pojo> implements ImpostoServicoDAO<Pojo> {

	/**
	 * @Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = 104982130774908763L;
	
	/**
	 * @see com.ats.basico.model.dao.itemestoque.ImpostoServicoDAO#verificaImpostoJaUtilizado(com.ats.framework.model.pojo.EntityPojo) 
	 */
	@Override
	public Boolean verificaImpostoJaUtilizado(Pojo imp) {
		// Same usage check as for product taxes, with "impostoservico" and "servico" as the names
		// passed.
		return super.isUsed(imp.getId(), "impostoservico", new String[]{"servico"});
	}
}
