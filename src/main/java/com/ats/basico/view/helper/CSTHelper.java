/*
 * Binds the generic form helper to CST records, adding no members of its own.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.CST;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface CSTHelper<Bean extends DialogoManutencaoBean, Pojo extends CST> extends FormHelper<Bean, Pojo> {
}
