package com.ats.framework.service.util.factory.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Aponta que o resultado do método deve ser guardado em cache (no
 * HttpParameterService), válido apenas durante a requisição. Válido apenas
 * quando o interceptador {@link RequestCacheFactoryBean} for utilizado.
 * 
 * 
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RequestCache {

}
