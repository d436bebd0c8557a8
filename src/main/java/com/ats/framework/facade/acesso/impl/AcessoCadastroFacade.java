/*
 * Hooks into the generic maintenance flow so that access records are expanded before they are
 * shown and trimmed before they are saved.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.acesso.AcessoBO;
import com.ats.framework.model.pojo.acesso.Acesso;

public class AcessoCadastroFacade<Pojo extends Acesso> extends GenericCadastroFacade<Pojo> {

	/**
	 * Fills in the complete permissions and days so the screen sees every entry, then applies the
	 * generic display step.
	 */
	@Override
	protected Pojo preprocessaParaExibicao(Pojo pojo) {
		((AcessoBO) getBo()).completaPermissoes(pojo);
		((AcessoBO) getBo()).completaDias(pojo);
		return super.preprocessaParaExibicao(pojo);
	}

	/**
	 * Strips redundant days and permissions, so only the needed entries are stored.
	 */
	@Override
	protected Pojo preprocessaParaGravacao(Pojo pojo) {
		((AcessoBO) getBo()).removeDiasRedundantes(pojo);
		((AcessoBO) getBo()).removePermissoesRedundantes(pojo);
		return pojo;
	}

}
