package com.ats.framework.service.util;

import com.ats.framework.util.ListaMensagens;

/**
 * Um tradutor particularizado de exceções, isto é, comparado com o
 * {@link ExceptionTranslationService}, é possível criar implementações que
 * realizam um tratamento de exceção específico, exemplificando, uma exceção de
 * negócio pode ser traduzida de maneira singular a particular, por mais que
 * identicamente as implementações pudesses ser supridas de um tradutor
 * tipicamente mais genérico.
 * 
 * 
 */
public interface ExceptionTranslator {

	/**
	 * Traduz a exceção pretendida para o conjunto de mensagens pretendido, altamente configurável, desde se ignorar a tradução de uma exceção, até permanecer em cascata. 
	 * 
	 * @param ex
	 *            a exceção a ser traduzida
	 * @return um {@link ListaMensagens} com as propriedades da exceção
	 *         possivelmente traduzidas, podendo referenciar outro objeto de {@link ListaMensagens}, ou <code>null</code> indicando que a tradução não deve ser feita
	 */
	public ListaMensagens translateException(Throwable ex);

}
