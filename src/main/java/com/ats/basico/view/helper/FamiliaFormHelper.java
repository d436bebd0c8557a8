/*
 * Binds the generic form contract to Familia records with a maintenance dialog bean; it adds no
 * members.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface FamiliaFormHelper<Bean extends DialogoManutencaoBean, Pojo extends Familia> extends FormHelper<Bean, Pojo> {

}
