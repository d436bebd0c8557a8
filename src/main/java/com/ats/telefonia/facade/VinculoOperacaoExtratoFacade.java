/*
 * Narrows CadastroFacade to VinculoOperacaoExtrato types and adds buscaTodos, which returns a
 * Collection of Pojo and declares no transaction settings.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;

import java.util.Collection;

public interface VinculoOperacaoExtratoFacade<Pojo extends VinculoOperacaoExtrato> extends CadastroFacade<Pojo> {

    public Collection<Pojo> buscaTodos();
}
