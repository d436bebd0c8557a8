package com.ats.framework.service.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Extends Serializable, so every implementation and its fields must be serializable.
 */
public interface FunctionManager<Bean> extends Serializable {

	/**
	 * O gerenciador de funções deve conter um Map de nome da função com a
	 * função propriamente dita
	 */
	public Map<String, Bean> getFuncoes();

}
