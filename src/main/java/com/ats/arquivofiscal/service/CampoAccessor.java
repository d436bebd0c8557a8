package com.ats.arquivofiscal.service;

/**
 * Instância do campo para o arquivo fiscal contendo todos os parâmetros para seu processamento, geração em String e preenchimento a partir do valor gerado no arquivo.
 * @param <T> Tipo de objeto a ser acessado
 * @param <F> Retorno para o conversor de String para o tipo de campo desejado
 */
public interface CampoAccessor<T, F> extends CampoEncoder<T> {
	
	/**
	 * @return Tamanho do campo no arquivo fiscal
	 */
	int getTamanho();

	/**
	 * @return Tamanho máximo permitido no campo
	 */
	int getTamanhoMaximo();

	/**
	 * @return Posição inicial para validação no arquivo fiscal
	 */
	int getPosicaoInicial();

	/**
	 * @return Posição final para validação no arquivo fiscal
	 */
	int getPosicaoFinal();
	
	/**
	 * @return Descrição do campo
	 */
	String getDescricao();
	
	/**
	 * @return Versão de início da utilização do campo no layout do arquivo fiscal. Se valor -1 não é utilizado.
	 */
	int getVersaoLayout();
	
	/**
	 * Obtém o valor a ser exportado para o arquivo fiscal.
	 * A formatação depende do tipo de layout utilizado, como decimais com ponto ou vírgula, número de zeros à esquerda, número de espaços à direita, data entre outros.
	 * @param objeto Objeto que contém o valor a ser exportado
	 * @return Valor a ser exportado para o arquivo fiscal, formatado corretamente de acordo com o tamanho, tipo e número de casas decimais de cada campo.
	 */
	@Override
	String toString(T objeto);
	
	/**
	 * Atribui o valor vindo do arquivo fiscal ao campo do objeto.
	 * @param objeto Objeto que contém o valor a ser exportado
	 * @param valor Valor a ser atribuído ao objeto Java 
	 */
	void fromString(T objeto, String valor);
}
