package com.ats.framework.service.template.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca um método como função de template. O nome da função é o nome do método, obtido por reflection.
 */
@SuppressWarnings("javadoc")
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface TemplateFunction {

	/**
	 * Escopo ao qual a função pertence. Permite disponibilizar funções distintas para templates distintos.
	 */
	public String scope() default "";

}
