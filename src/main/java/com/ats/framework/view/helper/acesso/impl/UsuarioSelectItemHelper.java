/*
 * Builds JSF SelectItem lists of users, each item holding the user's id as a string value and the
 * login as its label. Every list getter fetches users from the injected UsuarioBO, and each result
 * passes through SelectItemUtil.normalizaOrdemDescricao before it is returned. The branch list
 * first asks AcessoService for the current filial. The operator, branch and non-blocked lists add
 * an empty item when there are two or more users, while the full, bank-transfer and logged-branch
 * lists never do. Both services come in through setters and must be set before any getter runs.
 */
package com.ats.framework.view.helper.acesso.impl;

import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.LookupSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class UsuarioSelectItemHelper<Pojo extends Usuario> extends LookupSelectItemHelper {

	private static final long serialVersionUID = -5204212981825183124L;

	/**
	 * Read only by getUsuariosFilial, which uses it to supply the filial whose users are listed.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * getBuscaTodos reaches this field directly through listaUsuarios, while the other getters go
	 * through getUsuarioBO, so overriding that getter does not change the full list.
	 */
	private UsuarioBO<Usuario> usuarioBO;

	public Collection<SelectItem> getBuscaTodos() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		// listaUsuarios is protected, so a subclass can narrow the users shown here and therefore
		// in getItens.
		Collection<Usuario> resultados = listaUsuarios();

		for (Usuario usuario : resultados) {
			retorno.add(new SelectItem(usuario.getId().toString(), usuario.getLogin()));
		}

		// The cast holds only because retorno is created as an ArrayList, and changing that type
		// would fail at runtime here.
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	protected Collection<Usuario> listaUsuarios() {
		Collection<Usuario> resultados = new ArrayList<Usuario>();
		// Copies the BO's users into a new list, so the caller can modify the result without
		// touching the collection the BO returned.
		resultados.addAll(usuarioBO.buscaTodos());
		return resultados;
	}

	@Override
	public Collection<SelectItem> getItens() {
		// The lookup's items are the full user list, with no blank entry.
		return getBuscaTodos();
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public Collection<SelectItem> getUsuariosOperadores() {
		Collection<Usuario> usuarios = getUsuarioBO().getUsuariosOperadores();
		// A null or empty result gives a new empty list rather than null, and no blank item is
		// added.
		if (!NullUtil.isEmpty(usuarios) && usuarios.size() > 0) {
			Collection<SelectItem> usuariosOperadores = new ArrayList<SelectItem>();
			for (Usuario usuario : usuarios) {
				usuariosOperadores.add(new SelectItem(usuario.getId().toString(), usuario.getLogin()));
			}
			// The blank entry is added only for two or more users, so 1 user gives 1 item and 3
			// users give 4 items.
			if (!NullUtil.isEmpty(usuariosOperadores) && usuarios.size() > 1) {
				// colocando um item branco na lista
				usuariosOperadores.add(new SelectItem("", ""));
			}
			return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) usuariosOperadores);

		}

		return new ArrayList<SelectItem>();
	}

	/**
	 * Retorna os usuários que podem efetuar transferencias bancarias
	 */
	public Collection<SelectItem> getUsuariosTransferenciaBancaria() {
		return converteUsuarios(getUsuarioBO().getUsuariosTransferenciaBancaria());
	}

	/**
	 * Retorna os usuários da filial logada
	 */
	public Collection<SelectItem> getUsuariosFilialLogada() {
		return converteUsuarios(getUsuarioBO().getUsuariosFilialLogada());
	}

	public Collection<SelectItem> getUsuariosFilial() {
		// The filial comes from acessoService, so this getter needs both services set.
		Collection<Usuario> usuarios = getUsuarioBO().getUsuariosFilial(getAcessoService().getFilial());
		if (!NullUtil.isEmpty(usuarios) && usuarios.size() > 0) {
			Collection<SelectItem> usuariosFilial = new ArrayList<SelectItem>();
			for (Usuario usuario : usuarios) {
				usuariosFilial.add(new SelectItem(usuario.getId().toString(), usuario.getLogin()));
			}
			if (!NullUtil.isEmpty(usuariosFilial) && usuarios.size() > 1) {
				usuariosFilial.add(new SelectItem("", ""));
			}
			return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) usuariosFilial);

		}

		return new ArrayList<SelectItem>();
	}

	public Collection<SelectItem> getUsuariosNaoBloqueados() {
		Collection<Usuario> usuarios = getUsuarioBO().getUsuariosNaoBloqueados();

		if (!NullUtil.isEmpty(usuarios) && usuarios.size() > 0) {
			Collection<SelectItem> usuariosFilial = new ArrayList<SelectItem>();

			for (Usuario usuario : usuarios) {
				usuariosFilial.add(new SelectItem(usuario.getId().toString(), usuario.getLogin()));
			}

			if (!NullUtil.isEmpty(usuariosFilial) && usuarios.size() > 1) {
				usuariosFilial.add(new SelectItem("", ""));
			}
			return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) usuariosFilial);
		}

		return new ArrayList<SelectItem>();
	}

	/**
	 * Shared by the bank-transfer and logged-branch getters, and adds no blank item. Unlike the
	 * other getters, it still passes the list through normalizaOrdemDescricao when there are no
	 * users.
	 */
	private Collection<SelectItem> converteUsuarios(Collection<Usuario> usuarios) {
		usuarios = NullUtil.collectionNotNull(usuarios);
		Collection<SelectItem> itens = new ArrayList<SelectItem>();

		if (!NullUtil.isEmpty(usuarios)) {
			for (Usuario usuario : usuarios) {
				itens.add(new SelectItem(usuario.getId().toString(), usuario.getLogin()));
			}
		}

		return SelectItemUtil.normalizaOrdemDescricao(itens);
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
