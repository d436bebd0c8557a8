/*
 * Constraint for Periodo getters. PeriodoNaoVazioValidator accepts null, rejects any value that is
 * not a Periodo, and rejects a Periodo missing its start or end date.
 */
package com.ats.framework.service.validation.annotations;

import com.ats.framework.service.validation.hibernate.PeriodoNaoVazioValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.validator.ValidatorClass;

@ValidatorClass(PeriodoNaoVazioValidator.class)
@Target( { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PeriodoNaoVazio {

	String message() default "{validator.periodoNaoVazio}";

}
