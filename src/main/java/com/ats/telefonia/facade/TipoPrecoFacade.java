/*
 * Cadastro facade for TipoPreco that adds a listing under SUPPORTS and a bulk save of a TipoPreco
 * list under REQUIRED.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.TipoPreco;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TipoPrecoFacade<Pojo extends TipoPreco> extends CadastroFacade<Pojo> {

    /**
     * SUPPORTS joins a caller's transaction when one exists and otherwise runs without one.
     */
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
    List<Pojo> listaTipoPreco();

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void salvaListaTipoPreco(List<TipoPreco> lista);

}
