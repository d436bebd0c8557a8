package com.ats.framework.service.util.factory.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Aponta que a classe deve restaurar os argumentos antes de disparar a exceção.
 * É necessário marcar o método com o Interceptador
 * {@link RestoreOnExceptionFactoryBean}.
 * 
 * 
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RestoreOnException {

}
