/*
 * Annotation for methods, kept at run time, that describes one property through attributes. These
 * give a name, a type from the nested enum, a default value written as text, and further options.
 * Each attribute has a default, so the annotation can be used with no arguments.
 */
package com.ats.framework.parameters.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD })
public @interface ParameterProperty {
	
	public static enum ParameterPropertyType {
		STRING,
		TEXT, 
		BOOLEAN,
		LONG, 
		INTEGER, 
		DOUBLE, 
		BIGDECIMAL,
		BLOB, 
		ENUM, 
		PERSISTENT, 
		ARRAY, 
		SET, 
		LIST, 
		DATE, 
		DATE_TIME, 
		AUTO
	}
	
	String nome() default "";
    
	ParameterPropertyType tipo() default ParameterPropertyType.AUTO;
	
	String valorDefault() default "";
    
	String beanMetodo() default "";
	
	boolean local() default false;
	
	// Unlike local, this option defaults to true.
	boolean criarSeNaoExistir() default true;
	
	String boPersistent() default "";
	
	Class<?> classeItem() default Object.class;
	
}
