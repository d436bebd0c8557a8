package com.ats.framework.service.validation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotaçao da descricao genérica de um campo.
 * Utilizado para dar maior semântica para as mensagens de erro no serviço de validação generica.
 *
 * @deprecated foi renomeada para {@link Descricao}
 */
@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
public @interface DescricaoPropriedade {
	
	/**
	 * Descricao da propriedade
	 */
	String value();
}
