package com.ats.framework.service.util.factory.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.factory.RestoreOnExceptionFactoryBean;
import com.ats.framework.service.util.factory.RestoreOnExceptionInterceptor;

import org.apache.log4j.Logger;
import org.springframework.aop.framework.AbstractSingletonProxyFactoryBean;

/**
 * Implementação do RestoreOnExceptionFactoryBean para capturar os argumentos
 * antes de disparar a exceção para que possam ser restaurados. É necessário
 * marcar o método com o Interceptador {@link RestoreOnExceptionFactoryBean}.
 * 
 * 
 */
public class RestoreOnExceptionFactoryBeanImpl extends AbstractSingletonProxyFactoryBean implements
      RestoreOnExceptionFactoryBean {

   /**
    * O serialVersionUID para objetos serializados.
    */
   private static final long serialVersionUID = 5519614947739461633L;

   /**
    * Utilizado para depuração de defeitos e geração de logs.
    */
   private static final Logger logger = Logger.getLogger(RestoreOnExceptionFactoryBeanImpl.class);

   /**
    * O intercptador que é utilizado pra manter o estado da classe.
    */
   private RestoreOnExceptionInterceptor mainInterceptor;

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

      // Goes through the getter so that a missing interceptor fails with ConfigurationException
      // when the proxy is built.
      return getMainInterceptor();
   }

   /**
    * {@inheritDoc}
    * 
    * @return {@inheritDoc}
    */
   public RestoreOnExceptionInterceptor getMainInterceptor() {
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
   public void setMainInterceptor(RestoreOnExceptionInterceptor mainInterceptor) {
      // Null is accepted here. The check happens only when the interceptor is read.
      this.mainInterceptor = mainInterceptor;
   }

}
