/*
 * Composes several form helpers of the same bean and pojo types, keyed by a string name, while
 * being a form helper itself.
 */
package com.ats.framework.view.helper;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.view.bean.DialogoBean;

import java.util.Map;

public interface MultiFormHelper<Bean extends DialogoBean, Pojo extends Identifiable> extends FormHelper<Bean, Pojo> {

    public abstract Map<String, FormHelper<Bean, Pojo>> getHelpers();
}
