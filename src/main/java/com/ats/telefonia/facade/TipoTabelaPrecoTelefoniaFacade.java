/*
 * Cadastro facade for TipoTabelaPrecoTelefonia that adds a bulk save, a listing and desanexa.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TipoTabelaPrecoTelefoniaFacade<Pojo extends TipoTabelaPrecoTelefonia> extends CadastroFacade<Pojo> {

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void salvarListaTipoTabelaPrecoTelefonia(List<TipoTabelaPrecoTelefonia> lista);

    /**
     * The listing is read-write with REQUIRED, so it joins a caller's transaction or opens one.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    List<TipoTabelaPrecoTelefonia> listaTipoTabelaPrecoTelefonia();

    /**
     * Marked readOnly with default REQUIRED propagation, and takes the base type rather than Pojo.
     */
    @Transactional(readOnly = true)
    public void desanexa(TipoTabelaPrecoTelefonia objeto);
}
