package com.ats.framework.service.util;

import com.ats.framework.util.ListaMensagens;

/**
 * Serviço de tradução de exceções em mensagens.
 */
public interface ExceptionTranslationService {

	/**
	 * 
	 * @param ex
	 *            a exceção a ser traduzida
	 * @return um array de strings com a tradução da exceção
	 */
	public String[] toStringArray(Throwable ex);

	/**
	 * 
	 * @param ex
	 *            a exceção a ser traduzida
	 * @return uma lista de mensagens, podendo ser ou não vazia
	 */
	public ListaMensagens toListaMensagens(Throwable ex);
}
