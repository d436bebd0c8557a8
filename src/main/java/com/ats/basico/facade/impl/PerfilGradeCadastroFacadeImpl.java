/*
 * Registration facade for grid profiles that adds one check, whether a profile is in use. The
 * check goes to the profile BO through an unchecked cast of getBo(), and its Boolean answer is
 * returned as is.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.PerfilGradeCadastroFacade;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class PerfilGradeCadastroFacadeImpl<Pojo extends PerfilGrade> extends GenericCadastroFacade<Pojo> implements PerfilGradeCadastroFacade<Pojo> {

    @SuppressWarnings("unchecked")
    @Override
    public Boolean verificaUtilizacaoDoPerfil(final Pojo pojo) {
        return ((PerfilGradeBO<PerfilGrade>) this.getBo()).verificaUtilizacaoDoPerfil(pojo);
    }

}
