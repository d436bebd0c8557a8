package com.ats.basico.facade;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.util.MensagensConfirmacao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de acesso às operações de cadastro de liberações de crédito e outros.
 * 
 */
public interface LiberacaoFacade {

	/**
	 * Both overloads write and are REQUIRED, so they run in the caller's transaction or open a new
	 * one.
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void salvaLiberacao (Liberacao liberacao, MensagensConfirmacao.DescricaoMensagem tipo);
	
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)	
	public void salvaLiberacao(Liberacao liberacao);

}
