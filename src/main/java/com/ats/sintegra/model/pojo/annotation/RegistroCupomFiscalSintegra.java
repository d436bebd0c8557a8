/*
 * Declares a class-level annotation kept at runtime, so reflection can read which cupom fiscal
 * subtype a record class stands for.
 */
package com.ats.sintegra.model.pojo.annotation;

import com.ats.sintegra.model.pojo.enumeration.SubtipoCupomFiscalSintegra;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegistroCupomFiscalSintegra {
	SubtipoCupomFiscalSintegra value();
}
