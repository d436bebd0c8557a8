/*
 * Business-object layer for purchase-order access control. Each public method forwards its Filial
 * and Usuario arguments to the DAO held by GenericBO and returns the answer. Boolean answers pass
 * through NullUtil.booleanNotNull and list answers through NullUtil.listNotNull. Every call
 * reaches the DAO through one private helper that casts getDao(), so the DAO configured for this
 * BO must implement ControleAcessoOrdemCompraDAO.
 */
package com.ats.framework.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.bo.ControleAcessoOrdemCompraBO;
import com.ats.framework.model.dao.ControleAcessoOrdemCompraDAO;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;

import java.util.List;

public class ControleAcessoOrdemCompraBOImpl<Pojo extends ControleAcessoOrdemCompra> extends GenericBO<Pojo, Long> implements ControleAcessoOrdemCompraBO<Pojo> {

	private static final long serialVersionUID = -3642848787257002347L;		

	@Override
	public Boolean contemAcessoAlteracaoOrdemCompra(Filial filial, Usuario usuario) {
		return NullUtil.booleanNotNull(getAcessoOrdemCompraDAO().contemAcessoAlteracaoOrdemCompra(filial, usuario));
	}

	@Override
	public ControleAcessoOrdemCompra buscaParametro(Filial filial) {
		// Unlike the other methods, the DAO's result is returned with no NullUtil wrapper, so no
		// null guard is applied here.
		return getAcessoOrdemCompraDAO().buscaParametro(filial);
	}

	@Override
	public List<Usuario> getUsuarios(Filial filial) {
		return NullUtil.listNotNull(getAcessoOrdemCompraDAO().getUsuarios(filial));
	}	

	@Override
	public List<Usuario> getUsuariosAbrirFecharOC(Filial filial) {
		return NullUtil.listNotNull(getAcessoOrdemCompraDAO().getUsuariosAbrirFecharOC(filial));
	}

	@Override
	public Boolean contemAcessoAbrirFecharOC(Filial filial, Usuario usuario) {
		return NullUtil.booleanNotNull(getAcessoOrdemCompraDAO().contemAcessoAbrirFecharOC(filial, usuario));
	}
	
	/**
	 * Casts the DAO from GenericBO without a check, so a DAO of another type fails with
	 * ClassCastException at the first call that uses it.
	 */
	private ControleAcessoOrdemCompraDAO<ControleAcessoOrdemCompra> getAcessoOrdemCompraDAO() {
		return (ControleAcessoOrdemCompraDAO<ControleAcessoOrdemCompra>) getDao();
	}
}
