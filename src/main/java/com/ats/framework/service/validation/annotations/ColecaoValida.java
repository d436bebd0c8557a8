/*
 * Constraint for getters that return collections. ColecaoValidaValidator checks every non-null
 * element against classeItem, and throws ClassCastException on a mismatch.
 */
package com.ats.framework.service.validation.annotations;

import com.ats.framework.service.validation.hibernate.ColecaoValidaValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.validator.ValidatorClass;

@ValidatorClass(ColecaoValidaValidator.class)
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ColecaoValida {
	 
	String message() default
	"{validator.colecao}";

	// Required element type; it has no default, so every use must set it.
	Class<?> classeItem();

}
