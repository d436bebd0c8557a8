/*
 * Search bean over Lucene results that applies the total-access gate before delete, include and
 * alter, delegating to the superclass only when it passes.
 */
package com.ats.framework.view.bean.acesso.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class AcessoPesquisaBeanImpl<Pojo extends Persistent, Filter extends SearchFilter> extends GenericPesquisaLuceneManutencaoBean<Pojo, Filter> {

	private static final long serialVersionUID = -4550802615296657654L;

	@Override
	public String excluir() {
		try {
			// A denied user gets a validation message and a null outcome, so no navigation happens
			// and super.excluir is never called.
			if (!getUsuarioGerente()) {
				ValidationUtil.trataMensagens(new ListaMensagens("Somente usuários com acesso total ao sistema possuem permissão para executar esta ação."));
				return null;
			}
			return super.excluir();
		} catch (Exception e) {
			this.getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public String incluir() {
		try {
			// Same gate as excluir, with the same message text.
			if (!getUsuarioGerente()) {
				ValidationUtil.trataMensagens(new ListaMensagens("Somente usuários com acesso total ao sistema possuem permissão para executar esta ação."));
				return null;
			}
			return super.incluir();
		} catch (Exception e) {
			this.getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public String alterar() {
		try {
			if (!getUsuarioGerente()) {
				ValidationUtil.trataMensagens(new ListaMensagens("Somente usuários com acesso total ao sistema possuem permissão para executar esta ação."));
				return null;
			}
			return super.alterar();
		} catch (Exception e) {
			this.getMsgService().exception(e);
			return null;
		}
	}

}
