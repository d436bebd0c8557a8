/*
 * Binds the generic form contract to fiscal classification records and declares no members of its
 * own.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ClassificacaoFiscalFormHelper<Bean extends DialogoManutencaoBean, Pojo extends ClassificacaoFiscal> extends
		FormHelper<Bean, Pojo> {

}
