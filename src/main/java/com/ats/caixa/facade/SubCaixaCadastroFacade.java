/*
 * Create-and-edit contract for sub-cash-boxes that also validates the users marked on one.
 */
package com.ats.caixa.facade;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.facade.CadastroFacade;

public interface SubCaixaCadastroFacade<Pojo extends SubCaixa> extends CadastroFacade<Pojo> {
	public void validaUsuariosMarcados(Pojo subCaixa);

}
