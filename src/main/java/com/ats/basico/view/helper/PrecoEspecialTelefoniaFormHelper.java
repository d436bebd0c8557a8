/*
 * Binds the generic form contract to special telephony price records with a registration bean,
 * adding no members.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.framework.view.bean.CadastroBean;
import com.ats.framework.view.helper.FormHelper;

public interface PrecoEspecialTelefoniaFormHelper<Bean extends CadastroBean, Pojo extends PrecoEspecialTelefonia> extends FormHelper<Bean, Pojo> {

}
