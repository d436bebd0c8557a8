/*
 * Joins the mode-driven form, a Persistent pojo and a FormHelper subtype into one contract, adding
 * no members.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.helper.FormHelper;

public interface StandardCadastroBean<Pojo extends Persistent, Helper extends FormHelper> extends CadastroBean,
        PojoBean<Pojo>,
        HelperSupport<Helper> {

}
