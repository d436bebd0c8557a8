/*
 * Constraint for Periodo getters. PeriodoValidoValidator accepts null or a period with both dates
 * empty; otherwise it requires both dates, with the start not after the end.
 */
package com.ats.framework.service.validation.annotations;

import com.ats.framework.service.validation.hibernate.PeriodoValidoValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.validator.ValidatorClass;

@ValidatorClass(PeriodoValidoValidator.class)
@Target( { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PeriodoValido {

	String message() default "{validator.periodo}";

}
