package com.ats.framework.service.validation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotaçao a ser utilizada nas listas de apoio na validacao.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
public @interface MiniTabela {

	// Required, with no default, so every use of the annotation must supply it.
	String value ();
}
