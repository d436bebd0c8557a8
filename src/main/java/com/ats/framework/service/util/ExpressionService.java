package com.ats.framework.service.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Possibilita comum abstração de linguagens de expressões, por exemplo OGNL, ou
 * EL.
 * 
 * 
 */
public interface ExpressionService extends Serializable {

	/**
	 * 
	 * Executa uma expressão com um simples texto, possivelmente trabalharia,
	 * associado com uma variável
	 * 
	 * @param expressao
	 *            a expressão a ser executada
	 * @param ambiente
	 *            o ambiente de execução desta expressão, obrigatoriamente sendo
	 *            possível conter pelo menos um raiz no qual possa conter
	 *            qualquer conteúdo
	 * @return o resultado desta expressão, podendo ser nulo
	 */
	public Object executaExpressao(String expressao, Map<String, Object> ambiente);

}
