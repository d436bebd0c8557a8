package com.ats.framework.service.template.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marca um bean como uma fonte de funções para templates.
 */
@SuppressWarnings("javadoc")
@Retention(RetentionPolicy.RUNTIME)
public @interface TemplateFunctionDefinition {

	/**
	 * Escopo para os métodos no bean.
	 */
	public String scope() default "default";

}
