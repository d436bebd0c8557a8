package com.ats.arquivofiscal.service;

/**
 * Encoder usado para gerar o campo padronizado no layout do arquivo fiscal com base no tipo de dados informado, do mesmo tipo do campo do objeto desejado
 * @param <T> Tipo do objeto a ser convertido para o texto para o arquivo fiscal
 */
public interface CampoEncoder<T> {

	/**
	 * Converte o objeto para a String a ser utilizada para gravação no arquivo fiscal.
	 * A conversão não depende da implementação, ou seja, é sempre a mesma para qualquer instância do conteudo a ser verificado.
	 * @param objeto Objeto a ser convertido
	 * @return String contendo o valor padronizado, de acordo com a documentação do objeto
	 */
	String toString(T objeto);
}
