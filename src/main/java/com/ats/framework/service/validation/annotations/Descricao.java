package com.ats.framework.service.validation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotaçao da descricao de um campo.
 * Utilizado para dar maior semantica para as mensagens de erro no servico de validacao generica.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD, ElementType.TYPE })
public @interface Descricao {

	/**
	 * Descricao do campo
	 */
	String value();

}
