package com.ats.framework.service.util.factory.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.factory.SessionOnInvocationFactoryBean;
import com.ats.framework.service.util.factory.SessionOnInvocationInterceptor;

import org.apache.log4j.Logger;
import org.springframework.aop.framework.AbstractSingletonProxyFactoryBean;

/**
 * Implementação do SessionOnInvocationFactoryBean para abrir automaticamente
 * a sessão de persistência ao redor da invocação do método.
 * 
 * 
 */
public class SessionOnInvocationFactoryBeanImpl extends AbstractSingletonProxyFactoryBean implements
      SessionOnInvocationFactoryBean {

   /**
    * O serialVersionUID para objetos serializados.
    */
   private static final long serialVersionUID = 5225632874233167799L;

   /**
    * Utilizado para depuração de defeitos e geração de logs.
    */
   private static final Logger logger = Logger.getLogger(SessionOnInvocationFactoryBeanImpl.class);

   /**
    * O intercptador que é utilizado pra manter o estado da classe.
    */
   private SessionOnInvocationInterceptor mainInterceptor;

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
   public SessionOnInvocationInterceptor getMainInterceptor() {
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
   public void setMainInterceptor(SessionOnInvocationInterceptor mainInterceptor) {
      // Null is accepted here. The check happens only when the interceptor is read.
      this.mainInterceptor = mainInterceptor;
   }

}
