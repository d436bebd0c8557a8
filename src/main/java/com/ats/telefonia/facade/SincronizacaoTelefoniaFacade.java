/*
 * Cadastro facade for SincronizacaoTelefonia that adds an update of a parameter object, which
 * returns a String, and a lookup returning one SincronizacaoTelefonia, both REQUIRED and
 * read-write.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SincronizacaoTelefoniaFacade<Pojo extends SincronizacaoTelefonia> extends CadastroFacade<Pojo> {

    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    String atualizarParametro(Pojo sync);

    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    SincronizacaoTelefonia buscaParametroSincronizacao();

}
