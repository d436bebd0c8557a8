package com.ats.framework.service.util.factory.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.factory.ExceptionTranslationFactoryBean;
import com.ats.framework.service.util.factory.ExceptionTranslationInterceptor;

import org.apache.log4j.Logger;
import org.springframework.aop.framework.AbstractSingletonProxyFactoryBean;

/**
 * Implementação do InterceptedFactoryBean para capturar as exceções não ATS e
 * converter em uma ListaMensagens protegida por uma ValidationException.
 * 
 * 
 */
public class ExceptionTranslationFactoryBeanImpl extends AbstractSingletonProxyFactoryBean
      implements ExceptionTranslationFactoryBean {

   /**
    * O serialVersionUID para objetos serializados.
    */
   private static final long serialVersionUID = 2389831069050587766L;

   /**
    * Utilizado para depuração de defeitos e geração de logs.
    */
   private static final Logger logger = Logger.getLogger(ExceptionTranslationFactoryBeanImpl.class);

   /**
    * O intercptador que é utilizado pra manter o estado da classe.
    */
   private ExceptionTranslationInterceptor mainInterceptor;

   /**
    * {@inheritDoc}
    * 
    * @return {@inheritDoc}
    */
   @Override
   protected Object createMainInterceptor() {

      if (logger.isDebugEnabled()) {
         logger.debug("Entrando em createMainInterceptor()");
      }

      // Goes through the getter so that a missing interceptor makes proxy creation fail with
      // ConfigurationException. The proxy is never built without its advice.
      return getMainInterceptor();
   }

   /**
    * {@inheritDoc}
    * 
    * @return {@inheritDoc}
    */
   public ExceptionTranslationInterceptor getMainInterceptor() {
      // Fails fast when no interceptor was injected. No default interceptor is ever created here.
      if (this.mainInterceptor == null) {
         throw new ConfigurationException("Interceptador principal não configurado.");
      }

      return mainInterceptor;
   }

   /**
    * {@inheritDoc}
    * 
    * @param mainInterceptor
    *           {@inheritDoc}
    */
   public void setMainInterceptor(ExceptionTranslationInterceptor mainInterceptor) {
      // Null is accepted here. The check happens only when the interceptor is read.
      this.mainInterceptor = mainInterceptor;
   }

}
