/*
 * Constraint on one property of the getter's value. PropriedadeBeanValidaValidator passes when
 * that property is null or its toString equals an entry of valoresValidos.
 */
package com.ats.framework.service.validation.annotations;

import com.ats.framework.service.validation.hibernate.PropriedadeBeanValidaValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.validator.ValidatorClass;

@ValidatorClass(PropriedadeBeanValidaValidator.class)
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PropriedadeBeanValida {
	
	String message() default
		"{validator.propriedadeBean}";

	String propriedade();

	// Matched by exact, case-sensitive String equality.
	String [] valoresValidos();

}
