/*
 * Form contract for grid profile records that also exposes two string properties, the chosen
 * relationship and the grid selection, each as a getter and setter pair.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface PerfilGradeFormHelper<Bean extends DialogoManutencaoBean, Pojo extends PerfilGrade> extends FormHelper<Bean, Pojo> {

	String getRelacionamentoEscolhido();

	void setRelacionamentoEscolhido(String relacionamentoEscolhido);

	String getSelecaoGrade();

	void setSelecaoGrade(String selecao);

}
