/*
 * Runs a dialog that calls the script helper's consultar when the user confirms. Access requires
 * both the inherited authorization and manager status. setHelper gives the helper a supplier that
 * calls getAutorizado again each time it is asked, so the helper's enabling rule follows the
 * current user.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.view.helper.ExecucaoScriptHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.google.common.base.Supplier;

public class ExecucaoScriptBean extends AbstractDialogoBean {
	
	private static final long serialVersionUID = -5083884369595540952L;
	private ExecucaoScriptHelper helper;
	
	/**
	 * The anonymous supplier calls the outer bean's getAutorizado, so every call to get reflects
	 * the current access state.
	 */
	private Supplier<Boolean> regraHabilitado = new Supplier<Boolean>() {

		@Override
		public Boolean get() {
			return getAutorizado();
		}
	};
	
	@Override
	public Boolean getAutorizado() {
		// Both conditions must hold. A user who passes the inherited check but is not a manager
		// gets false.
		if (super.getAutorizado()) {
			if(getAcessoService().getUsuarioGerente()){
				return true;
			}
		}
		return false;
	}

	protected String executaConfirmacao() {
		getHelper().consultar();
		return null;
	}

	protected String executaCancelamento() {
		return null;
	}
	
	public ExecucaoScriptHelper getHelper() {
		if(helper==null) {
			throw new ConfigurationException("Helper não informado.");
		}
		return this.helper;
	}
	
	public void setHelper(ExecucaoScriptHelper helper) {
		// A null helper is stored without the rule, and getHelper then throws
		// ConfigurationException.
		if(helper!=null) {
			helper.setRegraHabilitado(this.regraHabilitado);
		}
		this.helper = helper;
	}

}
