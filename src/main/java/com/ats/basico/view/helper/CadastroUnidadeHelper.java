/*
 * Extends the form helper for Unidade records with a DivideMultiplica option, exposed as a getter
 * and setter pair for form binding.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * O cadastro de unidades
 * 
 */
public interface CadastroUnidadeHelper<Bean extends DialogoManutencaoBean, Pojo extends Unidade> extends FormHelper<Bean, Pojo> {
	/**
	 * opção divide/multiplica da unidade
	 */
	public DivideMultiplica getDivideMultiplica();
	/**
	 * Setter counterpart of getDivideMultiplica.
	 */
	public void setDivideMultiplica(DivideMultiplica opcao);
}
