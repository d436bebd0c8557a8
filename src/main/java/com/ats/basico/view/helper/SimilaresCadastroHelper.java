/*
 * Form contract for similar-item records adding clearing actions, a handler for an invalid print
 * format, and flags for delete enablement, presence of items and clear visibility.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface SimilaresCadastroHelper<Bean extends DialogoManutencaoBean, Pojo extends ItemSimilar> extends FormHelper<Bean, Pojo> {

	void limpa();
	
	void formatoDeImpressaoInvalido();
	
	boolean getExcluirEnabled();
	
	boolean getPossuiItens();

	boolean getLimparVisible();
	
	void limpar();
}
