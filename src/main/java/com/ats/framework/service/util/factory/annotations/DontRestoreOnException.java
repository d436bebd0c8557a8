package com.ats.framework.service.util.factory.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Aponta que o parâmetro não deve ser restaurado em caso de exceção. Válido
 * apenas quando o interceptador RestoreOnExceptionInterceptor é usado.
 * 
 * 
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DontRestoreOnException {

}
