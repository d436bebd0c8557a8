package com.ats.framework.service.util.factory;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Interceptador que gerencia a sessão durante as invocações.
 * 
 * 
 */
public interface SessionOnInvocationInterceptor extends MethodInterceptor {

}
