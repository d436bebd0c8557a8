package com.ats.arquivofiscal.service;

/**
 * Conversor simples de string para um elemento Java, apesar de estar retornando um Objeto genérico definido através da definição da classe
 */
public interface CampoDecoder<T> {

	/**
	 * Constrói o objeto a partir da String informada como parâmetro, gerando um objeto
	 * @param valor Valor a ser convertido
	 * @return Objeto formatado corretamente
	 */
	T fromString(String valor);
}
