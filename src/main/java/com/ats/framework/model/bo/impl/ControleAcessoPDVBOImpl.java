/*
 * Business-object layer for point-of-sale access control with a single per-user check,
 * contemAcessoVendaEstoqueOutraFilial. It asks the DAO held by GenericBO and passes the answer
 * through NullUtil.booleanNotNull before returning it.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.model.bo.ControleAcessoPDVBO;
import com.ats.framework.model.dao.ControleAcessoPDVDAO;
import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;

public class ControleAcessoPDVBOImpl<Pojo extends ControleAcessoPDV> extends GenericBO<Pojo, Long> implements ControleAcessoPDVBO<Pojo> {

	@Override
	public Boolean contemAcessoVendaEstoqueOutraFilial(Usuario usuario) {
		return NullUtil.booleanNotNull(getAcessoPDVDAO().contemAcessoVendaEstoqueOutraFilial(usuario));
	}
	
	/**
	 * Relies on the DAO configured in GenericBO implementing ControleAcessoPDVDAO; if it does not,
	 * the cast throws ClassCastException.
	 */
	private ControleAcessoPDVDAO<ControleAcessoPDV> getAcessoPDVDAO() {
		return (ControleAcessoPDVDAO<ControleAcessoPDV>) getDao();
	}
}
