package com.ats.framework.service.util.factory.impl;

import com.ats.framework.service.util.factory.RequestCacheInterceptor;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

/**
 * Interceptador que faz exatamente nada. Utilizado no framework que desativar o cache do serviço.
 * 
 *
 */
public class DummyRequestCacheInterceptorImpl implements RequestCacheInterceptor {

   /**
    * Utilizado para depuração de defeitos e geração de logs.
    */
   private static final Logger logger = Logger.getLogger(DummyRequestCacheInterceptorImpl.class);

   /**
    * {@inheritDoc}
    * 
    * @param invocation
    *           {@inheritDoc}
    * @return {@inheritDoc}
    * @throws Throwable
    *            {@inheritDoc}
    */
   public Object invoke(MethodInvocation invocation) throws Throwable {
	  
      // Always delegates straight to the target. Methods marked with RequestCache therefore run on
      // every call, and nothing is stored in the request scope.
      if (logger.isDebugEnabled()) {
         logger.debug("Entrando em invoke(" + invocation + ")");
      }
      
      return invocation.proceed();
   }

}
