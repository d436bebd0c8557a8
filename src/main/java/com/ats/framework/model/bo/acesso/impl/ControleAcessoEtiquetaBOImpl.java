/*
 * Business object for ControleAcessoEtiqueta whose one added operation returns the users under
 * access control from the DAO's usuriosControleAcesso.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.framework.model.bo.acesso.ControleAcessoEtiquetaBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.acesso.ControleAcessoEtiquetaDAO;
import com.ats.framework.model.pojo.acesso.ControleAcessoEtiqueta;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public class ControleAcessoEtiquetaBOImpl<Pojo extends ControleAcessoEtiqueta> extends GenericBO<Pojo, Long> implements ControleAcessoEtiquetaBO<Pojo> {

	private static final long serialVersionUID = 2453037071789475060L;

	@SuppressWarnings("unchecked")
	@Override
	public List<Usuario> buscaUsuariosControleAcesso() {
		// The cast holds only when the injected DAO is a ControleAcessoEtiquetaDAO.
		return ((ControleAcessoEtiquetaDAO<Pojo>)getDao()).usuriosControleAcesso();
	}

}
