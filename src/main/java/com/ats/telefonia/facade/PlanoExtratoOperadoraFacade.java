/*
 * Cadastro facade for PlanoExtratoOperadora that adds a bulk write and a bulk change of a plan
 * collection, each in a REQUIRED read-write transaction, plus a buscaTodos query.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PlanoExtratoOperadoraFacade<Pojo extends PlanoExtratoOperadora> extends CadastroFacade<Pojo> {

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void gravaColecaoPlanos(Collection<Pojo> planos);

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void alteraColecaoPlanos(Collection<Pojo> planos);

    /**
     * Carries no transactional annotation, unlike the two collection operations above.
     */
    public Collection<Pojo> buscaTodos();
}
