/*
 * Cadastro facade for CheckList that takes its behaviour from the generic cadastro base, with a
 * private accessor that views the inherited BO as a CheckListBO.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.CheckListCadastroFacade;
import com.ats.ordemservico.model.bo.CheckListBO;
import com.ats.ordemservico.model.pojo.CheckList;

public class CheckListCadastroFacadeImpl<Pojo extends CheckList> extends GenericCadastroFacade<Pojo>
        implements CheckListCadastroFacade<Pojo> {

    @SuppressWarnings("unchecked")
    private CheckListBO<CheckList> getCheckListBO() {
        return (CheckListBO<CheckList>) getBo();
    }

}
