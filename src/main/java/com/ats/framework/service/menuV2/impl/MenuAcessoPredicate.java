/*
 * Decides whether a menu item passes the access check by picking a view name from the item and
 * asking the injected access service about it. Items with no resolvable name, or that waive
 * authorization, pass without consulting the service.
 */
package com.ats.framework.service.menuV2.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.menuV2.ItemMenuInterface;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.google.common.base.Predicate;

import javax.annotation.Resource;

/**
 * Usa o AcessoCadastroService para determinar se o usuário tem acesso à viewId (nomeView) referente à opção de menu.
 */
public class MenuAcessoPredicate implements Predicate<ItemMenuInterface> {

	private AcessoCadastroService<PermissaoAcessoCadastro> acessoService;

	@Override
	public boolean apply(ItemMenuInterface item) {
		String nomeView = determinaNomeView(item);
		// The empty-name and waiver tests come first, so the service is only consulted, and only
		// required to be injected, for items that need it.
		if (NullUtil.isEmpty(nomeView) || item.isDispensaAutorizacao() || getAcessoService().temPermissao(nomeView)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Coalesces nomeView, acao and nome in that order, but drops an acao starting with
	 * "javascript:"; e.g. nomeView null, acao "javascript:abre()", nome "cad" yields "cad".
	 */
	private String determinaNomeView(ItemMenuInterface item) {
		String acao = item.getAcao();
		if (acao != null && acao.startsWith("javascript:")) {
			acao = null;
		}
		return StringUtil.coalesce(item.getNomeView()
				, acao
				, item.getNome());
	}

	public AcessoCadastroService<PermissaoAcessoCadastro> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	@Resource(name = "acessoService")
	public void setAcessoService(AcessoCadastroService<PermissaoAcessoCadastro> acessoService) {
		this.acessoService = acessoService;
	}

}
