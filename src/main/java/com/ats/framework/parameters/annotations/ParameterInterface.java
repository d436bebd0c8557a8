/*
 * Marks a type, readable by reflection at run time, with an optional nome attribute that defaults
 * to an empty string.
 */
package com.ats.framework.parameters.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface ParameterInterface {

	String nome() default "";
	
}
