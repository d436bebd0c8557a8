/*
 * Extends CadastroFacade for Grade types with a listing, a usage check and a query for active
 * grades.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface GradeCadastroFacade<Pojo extends Grade> extends CadastroFacade<Pojo> {

    /**
     * Returns Collection<Grade> rather than Pojo, so callers receive the base type.
     */
    @Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
    Collection<Grade> buscaTudo();

    /**
     * This method and buscaGradesAtivas declare no transaction settings here.
     */
    public boolean verificaUtilizacaoDaGrade(Pojo grade);

    List<Pojo> buscaGradesAtivas();
}
