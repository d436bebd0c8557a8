package com.ats.framework.model.bo;

/**
 * Prepares an object before it is shown. No transaction is declared here.
 */
public interface ExibicaoBO<T> {
	/**
	 * Inicializa o objeto para exibição do mesmo.
	 * 
	 * @param objeto
	 */
	public void inicializaParaExibicao(T objeto);
}
