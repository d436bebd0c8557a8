/*
 * Declares per-branch parameter operations on top of the generic registration facade: looking up a
 * branch's ParametroPorFilialVerticalEletromoveis, updating parameters and listing a branch's
 * users. Each method uses REQUIRED propagation, so it joins a caller's transaction or opens one.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Set;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ParametroPorFilialVerticalEletromoveisFacade<Pojo extends ParametroPorFilialVerticalEletromoveis> extends CadastroFacade<Pojo> {


    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    Pojo buscaParametro(Filial Filial);

    /**
     * Writable transaction, so the parameter update commits with the caller's transaction, or on
     * its own when there is none.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void atualizaParametros(ParametroPorFilialVerticalEletromoveis parametro);


    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    Set<Usuario> getUsuarios(Filial filial);
}
