/*
 * Facade for CotacaoPreco that sends random-key lookup and insertion without validation to the
 * CotacaoPrecoBO behind getBo().
 */
package com.ats.compra.model.facade.impl;

import com.ats.compra.model.bo.CotacaoPrecoBO;
import com.ats.compra.model.facade.CotacaoPrecoFacade;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class CotacaoPrecoFacadeImpl<Pojo extends CotacaoPreco> extends GenericCadastroFacade<Pojo> implements CotacaoPrecoFacade<Pojo> {

	private static final long serialVersionUID = -6176697307229421438L;

	@Override
	public Pojo buscaPorChaveAleatoria(String chave) {
		return (Pojo)((CotacaoPrecoBO)getBo()).buscaPorChaveAleatoria(chave);
	}
	
	@Override
	public void incluiSemValidar(Pojo pojo) {
		// Any Throwable becomes a FacadeException with translated messages, and the finally block
		// runs display pre-processing on both success and failure.
		try {
			pojo = preprocessaParaGravacao(pojo);
			
			
			((CotacaoPrecoBO)getBo()).incluiSemValidar(pojo);
		} catch (Throwable e) {
			throw new FacadeException(getTranslator().toStringArray(e), e); 
		} finally {
			preprocessaParaExibicao(pojo);
		}
	}
}
