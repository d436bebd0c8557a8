package com.ats.framework.service.util.factory;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Interceptador que recupera o estado dos objetos ao ocorrer exceções.
 * 
 * 
 */
public interface RestoreOnExceptionInterceptor extends MethodInterceptor {

}
