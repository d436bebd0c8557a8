/*
 * Cadastro facade for OperacaoTelefonia that adds a bulk listing, save and update, each in a
 * REQUIRED read-write transaction, plus recarrega and desanexa for a single object.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OperacaoTelefoniaFacade<Pojo extends OperacaoTelefonia> extends CadastroFacade<Pojo> {

    /**
     * Returns List<Pojo>, while the save and update below accept the base List<OperacaoTelefonia>
     * type.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    List<Pojo> listaOperacaoTelefonia();

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void salvaListaOperacaoTelefonia(List<OperacaoTelefonia> lista);

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void atualizarListaOperacaoTelefonia(List<OperacaoTelefonia> lista);

    /**
     * recarrega and desanexa carry no transactional annotation here.
     */
    public Pojo recarrega(Pojo objeto);

    public void desanexa(Pojo objeto);

}
