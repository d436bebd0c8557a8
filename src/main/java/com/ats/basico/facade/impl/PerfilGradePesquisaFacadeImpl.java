/*
 * Search facade for grid profiles over a plain SearchFilter. It adds the same in-use check as the
 * registration facade, delegated through an unchecked cast of getBo() to the profile BO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.PerfilGradePesquisaFacade;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;

public class PerfilGradePesquisaFacadeImpl<Pojo extends PerfilGrade> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements PerfilGradePesquisaFacade<Pojo> {
    @SuppressWarnings("unchecked")
    @Override
    public Boolean verificaUtilizacaoDoPerfil(Pojo pojo){
        return ((PerfilGradeBO<PerfilGrade>) this.getBo()).verificaUtilizacaoDoPerfil(pojo);
    }
}
