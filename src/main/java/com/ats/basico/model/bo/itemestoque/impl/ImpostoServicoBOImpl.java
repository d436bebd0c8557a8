/*
 * Business rules for service tax profiles; beyond the inherited behaviour, it adds only a usage
 * check that queries the DAO for records that have already been saved.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ImpostoServicoBO;
import com.ats.basico.model.dao.itemestoque.ImpostoServicoDAO;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.framework.util.NullUtil;

/**
 * Implementacao da classe ImpostoServicoBO
 *
 */
public class ImpostoServicoBOImpl<Pojo extends ImpostoServico> extends ImpostoItemBOImpl<Pojo> implements ImpostoServicoBO<Pojo> {

	private static final long serialVersionUID = -194340517852887765L;

	@Override
	public boolean impostoUtilizado(final Pojo pojo) {
		// A null profile, or one whose id is null or not above zero, has not been saved, so it
		// counts as unused without a database query.
		if (pojo != null && NullUtil.longNotNull(pojo.getId()) > 0) {
			return getImpostoServicoDAO().verificaImpostoJaUtilizado(pojo);
		}
		return false;
	}

	/**
	 * Relies on the configured DAO implementing ImpostoServicoDAO.
	 */
	private ImpostoServicoDAO<Pojo> getImpostoServicoDAO() {
		return (ImpostoServicoDAO<Pojo>) getDao();
	}
}
