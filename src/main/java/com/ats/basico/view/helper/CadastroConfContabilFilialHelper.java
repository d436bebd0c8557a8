package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ConfContabilFilial;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Helper para manutenção em CRUD da configuração contábil por filial <br><br>
 * 
 */
public interface CadastroConfContabilFilialHelper<Bean extends DialogoBean, Pojo extends ConfContabilFilial>  
	extends FormHelper<Bean, Pojo>{
	
	/**
	 * Branch options for the form; here Bean only needs DialogoBean, not DialogoManutencaoBean.
	 */
	public Collection<SelectItem> getListaFiliais();

}
