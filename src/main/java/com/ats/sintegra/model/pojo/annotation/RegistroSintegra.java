/*
 * Declares a class-level annotation kept at runtime, letting reflection read which Sintegra record
 * type an annotated class represents.
 */
package com.ats.sintegra.model.pojo.annotation;

import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegistroSintegra {

	TipoRegistroSintegra value();
}
