/*
 * Extends the form helper for TabelaPreco records with a Boolean active flag that can be both read
 * and written as a bean property.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface CadastroTabelaPrecoHelper<Bean extends DialogoManutencaoBean, Pojo extends TabelaPreco>  
			extends FormHelper<Bean, Pojo> {

	public Boolean getAtivo();
	public void setAtivo(Boolean valor);

}
