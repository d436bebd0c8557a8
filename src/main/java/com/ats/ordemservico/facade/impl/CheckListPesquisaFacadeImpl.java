/*
 * Lucene-backed search facade for CheckList over the plain SearchFilter; its search behaviour
 * comes from PesquisaLuceneFacadeImpl, and the private accessor views the inherited BO as a
 * CheckListBO.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.CheckListPesquisaFacade;
import com.ats.ordemservico.model.bo.CheckListBO;
import com.ats.ordemservico.model.pojo.CheckList;

public class CheckListPesquisaFacadeImpl<Pojo extends CheckList> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter>
        implements CheckListPesquisaFacade<Pojo> {

    @SuppressWarnings("unchecked")
    private CheckListBO<CheckList> getCheckListBO() {
        return (CheckListBO<CheckList>) getBo();
    }


}
