/*
 * Decides whether a menu item's condition expression holds. The expression text is parsed once
 * into a predicate over flag tests, cached by that text, and applied to the menu flags the access
 * service returns at each check. Items with no condition pass.
 */
package com.ats.framework.service.menuV2.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.menu.MenuExpressionParser;
import com.ats.framework.service.menuV2.ItemMenuInterface;
import com.ats.framework.util.NullUtil;
import com.google.common.base.Predicate;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import javax.annotation.Resource;

public class MenuExpressaoPredicate implements Predicate<ItemMenuInterface> {

	private MenuExpressionParser expressionParser;

	private AcessoCadastroService<PermissaoAcessoCadastro> acessoService;

	/**
	 * Unbounded cache keyed by the raw condition text, so each distinct expression is parsed once
	 * per predicate instance; the parser is fetched at first load, so it must be injected before
	 * any item with a condition is checked.
	 */
	private LoadingCache<String, Predicate<Predicate<String>>> expressionCache = CacheBuilder.newBuilder()
			.build(new CacheLoader<String, Predicate<Predicate<String>>>() {
				@Override
				public Predicate<Predicate<String>> load(String expressao) throws Exception {
					// Faz o parsing da expressão e retorna o predicado correspondente.
					return getExpressionParser().parse(expressao);
				}
			});

	@Override
	public boolean apply(ItemMenuInterface item) {
		if (NullUtil.isEmpty(item.getCondicao())) {
			return true;
		}

		// getUnchecked wraps a parsing failure in an unchecked exception, so a malformed condition
		// aborts the whole filtering instead of hiding just that item.
		return expressionCache.getUnchecked(item.getCondicao())
				.apply(getAcessoService().getFlagsMenu());
	}

	public MenuExpressionParser getExpressionParser() {
		if (expressionParser == null) {
			throw new ConfigurationException("Serviço de parsing de expressões de menu não informado.");
		}
		return expressionParser;
	}

	@Resource(name = "menuExpressionParser")
	public void setExpressionParser(MenuExpressionParser parser) {
		this.expressionParser = parser;
	}

	public AcessoCadastroService<PermissaoAcessoCadastro> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}
		return acessoService;
	}

	@Resource(name = "acessoService")
	public void setAcessoService(AcessoCadastroService<PermissaoAcessoCadastro> acessoService) {
		this.acessoService = acessoService;
	}

}
