package com.ats.framework.view.helper.impl;

import com.ats.framework.view.helper.AcessoHelper;

/**
 * Implementação nula de {@link AcessoHelper}, permitindo acesso irrestrito a
 * todas as possibilidades de um formulário.
 */
public class AcessoTotalHelper implements AcessoHelper {

	/**
	 * Every permission check returns true, with no per-user condition.
	 */
	@Override
	public boolean getPodeAlterar() {
		return true;
	}

	@Override
	public boolean getPodeConsultar() {
		return true;
	}

	@Override
	public boolean getPodeExcluir() {
		return true;
	}

	@Override
	public boolean getPodeIncluir() {
		return true;
	}

}
