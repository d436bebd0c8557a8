package com.ats.basico.facade.impl;

import com.ats.basico.facade.ClassificacaoFiscalFacade;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.facade.impl.GenericCadastroFacade;

/**
 * Fachada do cadastro de classificações fiscais: só as operações genéricas de cadastro, sobre o
 * BO da classificação fiscal.
 */
public class ClassificacaoFiscalFacadeImpl<Pojo extends ClassificacaoFiscal> extends GenericCadastroFacade<Pojo>
		implements ClassificacaoFiscalFacade<Pojo> {

	private static final long serialVersionUID = 1L;
}
