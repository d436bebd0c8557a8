/*
 * Cadastro facade for PromocaoTelefonia that adds a bulk save, a bulk update and a listing, all
 * with REQUIRED propagation.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PromocaoTelefoniaFacade<Pojo extends PromocaoTelefonia> extends CadastroFacade<Pojo> {

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void salvaListaPromocaoTelefonia(List<PromocaoTelefonia> lista);

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void atualizarListaPromocaoTelefonia(List<PromocaoTelefonia> lista);

    /**
     * Unlike the save and update, the listing is marked readOnly, and it returns
     * List<PromocaoTelefonia> rather than List<Pojo>.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    List<PromocaoTelefonia> listaPromocaoTelefonia();

}
