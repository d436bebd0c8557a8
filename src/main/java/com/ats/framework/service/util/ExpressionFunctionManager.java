package com.ats.framework.service.util;

import java.util.Map;

/**
 * Same contract as FunctionManager; getFuncoes is redeclared here with an identical signature.
 */
public interface ExpressionFunctionManager<Bean> extends FunctionManager<Bean> {

	/**
	 * O gerenciador de funções deve conter um {@link Map} de nome da função com
	 * a função propriamente dita, para uso pelo {@link ExpressionService}.
	 */
	public Map<String, Bean> getFuncoes();

}
