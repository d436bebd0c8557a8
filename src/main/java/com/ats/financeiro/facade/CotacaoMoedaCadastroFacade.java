/*
 * Adds two things to CadastroFacade for CotacaoMoeda subtypes: a list of Moeda values and a lookup
 * that finds a record by the currency and date carried on another instance.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CotacaoMoedaCadastroFacade<Pojo extends CotacaoMoeda> extends CadastroFacade<Pojo> {

    Collection<Moeda> listarMoedas();

    /**
     * The argument is a Pojo used as a key; SUPPORTS runs it inside a caller's transaction only
     * when one exists.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaPorMoedaData(Pojo cotacao);
}
