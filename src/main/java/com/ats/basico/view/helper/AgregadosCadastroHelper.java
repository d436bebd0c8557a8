package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Form helper for ItemAgregado records. It only narrows FormHelper's type parameters.
 */
public interface AgregadosCadastroHelper<Bean extends DialogoManutencaoBean, Pojo extends ItemAgregado> extends FormHelper<Bean, Pojo> {

}
