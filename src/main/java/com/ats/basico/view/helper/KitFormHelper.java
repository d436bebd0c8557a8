/*
 * Binds the generic form contract to kit records with a maintenance dialog bean, adding no
 * members.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface KitFormHelper<Bean extends DialogoManutencaoBean, Pojo extends Kit> extends FormHelper<Bean, Pojo> {

}
