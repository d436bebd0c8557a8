package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Helper para manutenção em CRUD de conta contábil
 * <br><br>
 * 
 */
public interface CadastroContaContabilHelper<Bean extends DialogoManutencaoBean, Pojo extends ContaContabil>  
			extends FormHelper<Bean, Pojo> {
}
