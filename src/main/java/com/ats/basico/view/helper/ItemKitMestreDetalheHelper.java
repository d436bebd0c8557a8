/*
 * Master-detail contract with a kit as master and its kit items as table rows; it declares nothing
 * beyond MestreDetalheHelper.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ItemKit;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface ItemKitMestreDetalheHelper<Bean extends DialogoBean, Pojo extends Kit, PojoTabela extends ItemKit> extends
        MestreDetalheHelper<Bean, Pojo, PojoTabela> {

}
