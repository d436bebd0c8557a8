/*
 * Constraint for year-month getters: Hibernate Validator runs AnoMesValidoValidator on the
 * getter's value and uses the message key below when it fails.
 */
package com.ats.framework.service.validation.annotations;

import com.ats.framework.service.validation.hibernate.AnoMesValidoValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.validator.ValidatorClass;

@ValidatorClass(AnoMesValidoValidator.class)
@Target( { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AnoMesValido {

	String message() default "{validator.anomes}";

}
