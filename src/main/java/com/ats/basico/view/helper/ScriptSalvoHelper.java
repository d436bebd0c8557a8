/*
 * Binds the framework form helper to a maintenance dialog bean and a ScriptSalvo record, and adds
 * no methods of its own.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ScriptSalvo;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ScriptSalvoHelper<Bean extends DialogoManutencaoBean, Pojo extends ScriptSalvo> extends FormHelper<Bean, Pojo> {

}
