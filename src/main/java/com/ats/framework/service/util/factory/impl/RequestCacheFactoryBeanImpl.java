package com.ats.framework.service.util.factory.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.factory.RequestCacheFactoryBean;
import com.ats.framework.service.util.factory.RequestCacheInterceptor;

import org.apache.log4j.Logger;
import org.springframework.aop.framework.AbstractSingletonProxyFactoryBean;

/**
 * Implementação do RequestCacheFactoryBean para armazenar o resultado invocação
 * dos métodos no {@link HttpParameterService}.
 * 
 * 
 */
public class RequestCacheFactoryBeanImpl extends AbstractSingletonProxyFactoryBean implements RequestCacheFactoryBean {

   /**
    * O serialVersionUID para objetos serializados.
    */
   private static final long serialVersionUID = 1850124395317480814L;

   /**
    * Utilizado para depuração de defeitos e geração de logs.
    */
   private static final Logger logger = Logger.getLogger(RequestCacheFactoryBeanImpl.class);

   /**
    * O intercptador que é utilizado pra manter o estado da classe.
    */
   private transient RequestCacheInterceptor mainInterceptor;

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
   public RequestCacheInterceptor getMainInterceptor() {
      // The field is transient, so it is null after deserialization. This getter then throws until
      // the interceptor is set again.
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
   public void setMainInterceptor(RequestCacheInterceptor mainInterceptor) {
      this.mainInterceptor = mainInterceptor;
   }

}
