package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Rota;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Helper para manutenção de rota <br><br>
 * 
 */
public interface CadastroRotaHelper<Bean extends DialogoManutencaoBean, Pojo extends Rota> extends FormHelper<Bean, Pojo> {

}
