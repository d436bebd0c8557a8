/*
 * Master-detail contract listing entry units of a product as UnidadeItem rows; it declares nothing
 * beyond MestreDetalheHelper.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface UnidadeEntradaHelper<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends UnidadeItem> extends
		MestreDetalheHelper<Bean, Pojo, PojoTabela> {

}
