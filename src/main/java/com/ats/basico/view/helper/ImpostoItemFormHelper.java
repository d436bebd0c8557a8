/*
 * Form contract for item tax records, with a bean bound recursively to a FormHelper of the same
 * Bean and Pojo; it adds a PIS/COFINS enabled flag.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ImpostoItemFormHelper<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ImpostoItem> extends
        FormHelper<Bean, Pojo> {

    /**
     * Verifica se o PIS/COFINS está habilitado na tela.
     */
    boolean isPisCofinsEnabled();

}
