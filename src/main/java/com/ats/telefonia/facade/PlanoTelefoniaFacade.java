/*
 * Cadastro facade for PlanoTelefonia that adds a listing plus a bulk save and a bulk update of
 * plan lists.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PlanoTelefoniaFacade<Pojo extends PlanoTelefonia> extends CadastroFacade<Pojo> {

    /**
     * SUPPORTS makes the listing join a caller's transaction if one is present and otherwise run
     * without one; the save and update below use REQUIRED.
     */
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
    List<Pojo> listaPlanoTelefonia();

    /**
     * Takes List<PlanoTelefonia> rather than List<Pojo>.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void salvaListaPlanoTelefonia(List<PlanoTelefonia> lista);

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void atualizaListaPlanoTelefonia(List<PlanoTelefonia> lista);

}
