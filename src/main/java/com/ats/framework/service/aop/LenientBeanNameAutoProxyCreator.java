package com.ats.framework.service.aop;

import com.ats.framework.util.NullUtil;

import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.springframework.aop.framework.autoproxy.BeanNameAutoProxyCreator;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;

/**
 * Estende o {@link BeanNameAutoProxyCreator}, tornando-o mais "leniente": beans de classes finais ou dos quais outros
 * beans dependem não são "proxeados".
 */
public class LenientBeanNameAutoProxyCreator
      extends BeanNameAutoProxyCreator {

   /**
    * Used only for the debug messages explaining why a bean is left without a proxy.
    */
   private static final Logger logger = Logger.getLogger(LenientBeanNameAutoProxyCreator.class);

   /**
    * Verifica se o bean deve ser "proxeado".
    */
   @Override
   protected boolean shouldSkip(final Class beanClass, final String beanName) {
      // de primeiro, classes finais nunca podem ir para o proxy
      if (Modifier.isFinal(beanClass.getModifiers())) {
         if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Bean ").append(beanName).append(
                " não deve ser \"proxeado\", pois a sua classe, ")
                .append(beanClass).append(", é final.").toString());
         }

         // A final class cannot be subclassed, so a class-based proxy could not be built for it;
         // such beans are always skipped.
         return true;
      }

      // se outros beans dependerem deste, não "proxeamos"
      final ConfigurableBeanFactory factory = (ConfigurableBeanFactory) getBeanFactory();
      // The cast assumes the bean factory given to this creator is a ConfigurableBeanFactory; any
      // other factory type fails here.
      final String[] dependentBeans = factory.getDependentBeans(beanName);

      if (!NullUtil.isEmpty(dependentBeans)) {
         if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Bean ").append(beanName).append(
                " não deve ser \"proxeado\", pois os seguintes beans dependem do mesmo: ")
                .append(Arrays.toString(dependentBeans)).toString());
         }

         // A single recorded dependent is enough to skip; a null or empty array falls through.
         return true;
      }

      // Only beans passing both checks reach the parent's bean-name matching.
      return super.shouldSkip(beanClass, beanName);
   }
}
