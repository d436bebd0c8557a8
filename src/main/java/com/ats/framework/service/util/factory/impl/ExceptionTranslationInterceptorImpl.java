package com.ats.framework.service.util.factory.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.factory.ExceptionTranslationInterceptor;
import com.ats.framework.util.ListaMensagens;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

/**
 * Interceptador que realiza efetivamente o trabalho de captura de exceções e
 * conversão em uma ListaMensagens.
 * 
 * 
 */
public class ExceptionTranslationInterceptorImpl implements ExceptionTranslationInterceptor {

   /**
    * Utilizado para depuração de defeitos e geração de logs.
    */
   private static final Logger logger = Logger.getLogger(ExceptionTranslationInterceptorImpl.class);

   /**
    * O serviço responsável pela conversão de exceções.
    */
   private ExceptionTranslationService exceptionTranslationService;

   /**
    * {@inheritDoc}
    * 
    * @param invocation
    *           {@inheritDoc}
    * @return {@inheritDoc}
    * @throws Throwable
    *            {@inheritDoc}
    */
   @Override
   public Object invoke(MethodInvocation invocation) throws Throwable {

      if (logger.isDebugEnabled()) {
         logger.debug("Entrando em invoke(" + invocation + ")");
      }

      Object retorno = null;

      try {
         retorno = invocation.proceed();
         return retorno;
      } catch (Throwable e) {
         // Every Throwable, including Errors and ValidationException itself, is logged and wrapped
         // again. The caller only ever sees a ValidationException with the translated messages,
         // and the original exception is kept as its cause.
         logger.error("O método " + invocation.getMethod().getName() + " da classe "
               + invocation.getMethod().getDeclaringClass().getName() + " lançou uma exceção.", e);
         // If the translation service is not configured, the ConfigurationException thrown here
         // replaces the original exception. The original then appears only in the log entry above.
         ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
         throw new ValidationException(msg, e);
      }
   }

   /**
    * {@inheritDoc}
    * 
    * @return {@inheritDoc}
    */
   public ExceptionTranslationService getExceptionTranslationService() {
      if (this.exceptionTranslationService == null) {
         throw new ConfigurationException("Serviço de tradução de exceções não configurado.");
      }
      return exceptionTranslationService;
   }

   /**
    * {@inheritDoc}
    * 
    * @param exceptionTranslationService
    *           {@inheritDoc}
    */
   public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
      this.exceptionTranslationService = exceptionTranslationService;
   }

}
