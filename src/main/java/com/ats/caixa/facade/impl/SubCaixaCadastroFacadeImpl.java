/*
 * Sub-cash-box create-and-edit facade that adds the check on marked users. The check is delegated
 * to SubCaixaBO.
 */
package com.ats.caixa.facade.impl;

import com.ats.caixa.facade.SubCaixaCadastroFacade;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class SubCaixaCadastroFacadeImpl<Pojo extends SubCaixa> extends GenericCadastroFacade<Pojo> implements SubCaixaCadastroFacade<Pojo> {
	
	/**
	 * getBo() must return a SubCaixaBO, or the cast fails.
	 */
	public void validaUsuariosMarcados(Pojo subCaixa){
		((SubCaixaBO)getBo()).validaUsuarioMarcado(subCaixa);
	}		
}
