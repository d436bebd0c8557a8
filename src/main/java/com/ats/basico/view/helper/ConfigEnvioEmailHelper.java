/*
 * Binds the form helper to Pessoa records under a StandardDialogoManutencaoBean, adding no members
 * of its own.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ConfigEnvioEmailHelper<Bean extends StandardDialogoManutencaoBean, Pojo extends Pessoa>
	extends FormHelper<Bean, Pojo>{
	
}
