/*
 * Specializes the item tax form contract to service tax records, keeping the same recursive bean
 * bound and adding no members.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ImpostoServicoFormHelper<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ImpostoServico> extends
        ImpostoItemFormHelper<Bean, Pojo> {

}
