/*
 * Supplies select lists of operator users, either all operators or only those of the branch that
 * AcessoService reports as current, optionally limited to those with an open cash register. Each
 * list is built by convertToSelectItem, which uses user ids as values and logins as labels.
 */
package com.ats.framework.view.helper.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class UsuarioOperadorSelectItemHelper extends UsuarioSelectItemHelper<Usuario> {

	private static final long serialVersionUID = 1151206031065789321L;
	private AcessoService<Permissao> acessoService;

	@Override
	protected Collection<Usuario> listaUsuarios() {
		return getUsuarioBO().getUsuariosOperadores();
	}

	public Collection<SelectItem> getOperadoresFilial() {
		
		return convertToSelectItem(getUsuarioBO().getUsuariosOperadoresFilial(getAcessoService().getFilial()));
	}

	public Collection<SelectItem> getOperadoresFilialCaixaAberto() {
		return convertToSelectItem(getUsuarioBO().getUsuariosOperadoresFilialCaixaAberto(getAcessoService().getFilial()));
	}

	private Collection<SelectItem> convertToSelectItem(Collection<Usuario> dados) {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		for (Usuario usuario : NullUtil.collectionNotNull(dados)) {
			// The value is the id as text and the label is the login, and a user with a null id
			// would fail here.
			retorno.add(new SelectItem(usuario.getId().toString(), usuario.getLogin()));
		}
		// A blank choice is added only when there are at least two operators, so a single operator
		// is preselected; for example, two users give three items.
		if (retorno.size() > 1) {
			retorno.add(new SelectItem("", ""));
		}
		// The list with the blank entry is passed to SelectItemUtil.normalizaOrdemDescricao, and
		// its result is returned.
		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}


	@Override
	public AcessoService<Permissao> getAcessoService() {

		// Fails fast when the service was not injected, because both branch-based lists depend on
		// it.
		if(acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}

		return acessoService;
	}

	@Override
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
