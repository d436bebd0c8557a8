/*
 * Extends the generic form contract for ItemAgregado records with two getters that hand out linked
 * master-detail helpers, one for each side of the aggregation.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.basico.model.pojo.itemestoque.ItemAuxiliar;
import com.ats.basico.view.dwr.AgregadosDestinoMestreDetalhe;
import com.ats.basico.view.dwr.AgregadosOrigemMestreDetalhe;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Form helper for ItemAgregado records, with the master-detail helpers of its origin and destination items.
 */
public interface AgregadosCadastroHelper<Bean extends DialogoManutencaoBean, Pojo extends ItemAgregado> extends FormHelper<Bean, Pojo> {

	/**
	 * Origin-side helper; its type arguments are fixed to DialogoBean, ItemAgregado and
	 * ItemAuxiliar rather than to this interface's Bean and Pojo parameters.
	 */
	AgregadosOrigemMestreDetalhe<DialogoBean, ItemAgregado, ItemAuxiliar> getAgregadosOrigemMestreDetalheHelper();

	AgregadosDestinoMestreDetalhe<DialogoBean, ItemAgregado, ItemAuxiliar> getAgregadosDestinoMestreDetalheHelper();

}
