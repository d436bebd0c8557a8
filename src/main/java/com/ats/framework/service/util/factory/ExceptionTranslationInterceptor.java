package com.ats.framework.service.util.factory;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Interceptador para a tradução das exceções geradas nas chamadas.
 * 
 * 
 */
public interface ExceptionTranslationInterceptor extends MethodInterceptor {

}
