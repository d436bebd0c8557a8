package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade do cadastro de DocumentoFiscal
 * 
 *
 * @param <Pojo> POJO do DocumentoFiscal
 */
public interface DocumentoFiscalCadastroFacade<Pojo extends DocumentoFiscal> extends CadastroFacade<Pojo> {

	/**
	 * Grava a carta de correção
	 * @param documento documento com a carta de correção
	 */
	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void gravaCartaCorrecao(DocumentoFiscal documento);
	
}
