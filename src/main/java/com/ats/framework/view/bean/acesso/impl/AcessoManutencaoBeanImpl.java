/*
 * Maintenance dialog bean that lets include, alter and delete run only for users with total
 * access; any other user gets a validation message and stays on the page.
 */
package com.ats.framework.view.bean.acesso.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class AcessoManutencaoBeanImpl<Pojo extends Persistent> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = -4078497032837559542L;
	
	@Override
	public String incluir() {
		try {
			// getUsuarioGerente comes from the superclass; when it is false, a message is queued
			// through ValidationUtil and null is returned, which in JSF keeps the current view and
			// never reaches super.incluir.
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
			// Same gate as incluir, applied before super.alterar.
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

	@Override
	public String excluir() {
		try {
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

}
