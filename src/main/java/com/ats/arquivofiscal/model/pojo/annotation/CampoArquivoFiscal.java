package com.ats.arquivofiscal.model.pojo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotação para ser utilizada em métodos get e set, para definição do tamanho do campo.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CampoArquivoFiscal {

	/**
	 * Obtém o tamanho do campo no arquivo fiscal, em caracteres.
	 * Para casas decimais, informe também as mesmas em {@link decimais}.
	 * @return tamanho do campo no arquivo fiscal
	 */
	int tamanho() default -1;

	/**
	 * Obtém o número de casas decimais para arquivos ASCII, ou o número de inteiros e decimais, dependendo de como o arquivo foi definido.
	 * Ou seja, o valor real de {@link tamanho}, nas ocorrências de arquivos não ASCII, será {@link tamanho}(+1 para o sinal)+{@link decimais}(+1 para ponto decimal).
	 * Para campos decimais, somente ASCII será suportado, e deve ser informado apenas o campo {@link tamanho}. 
	 * @return Número de casas decimais, informado nos atributos de decimais para mais
	 */
	int decimais() default -1;

	/**
	 * Posição inicial do campo no arquivo, para cálculo do tamanho e demais validações
	 * @return Posição inicial do campo no arquivo.
	 */
	int posicaoInicial() default -1;

	/**
	 * Posição final do campo no arquivo, para cálculo do tamanho e demais validações
	 * @return Posição final do campo no arquivo.
	 */
	int posicaoFinal() default -1;

	/**
	 * Tamanho máximo permitido, para situações onde o campo orienta o máximo do preenchimento e não o mínimo.
	 * @return Tamanho máximo
	 */
	int tamanhoMaximo() default -1;

	/**
	 * Classe de CampoEncoder que efetua codificação/decodificação do campo para o arquivo fiscal.
	 * Objeto de tipo {@link CampoEncoder} ou {@link CampoDecoder} ou ambos, conforme a necessidade do objeto.
	 * @return Classe que será utilizada para codificação/decodificação do valor para o tipo de arquivo fiscal.
	 */
	Class<?> encoder() default Object.class;

	/**
	 * Versão inicial da criação do campo no arquivo fiscal, para casos onde ocorrem modificações no layout de acordo com a versão.
	 * @return Versão inicial do campo no arquivo.
	 */
	int versaoLayout() default -1;
}
