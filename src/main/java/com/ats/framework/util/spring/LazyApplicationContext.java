package com.ats.framework.util.spring;

import org.springframework.beans.factory.BeanDefinitionStoreException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Esta classe representa a implementação de uma instanciação do tipo preguiçosa de beans do spring
 * ou seja, ao indicar esta estratégia, o spring não cria efetivamente os beans até a primeira 
 * tentativa de acesso direta ou indiretamente.
 * 
 */
public class LazyApplicationContext extends GenericApplicationContext {

    /*
     * (non-Javadoc)
     * @see org.springframework.context.support.GenericApplicationContext
     * #registerBeanDefinition(java.lang.String, org.springframework.beans.factory.config.BeanDefinition)
     */
    @Override
    public void registerBeanDefinition(final String beanName, final BeanDefinition beanDefinition)
        throws BeanDefinitionStoreException {

        if (beanDefinition instanceof AbstractBeanDefinition) {
            ((AbstractBeanDefinition) beanDefinition).setLazyInit(true);
        }
        super.registerBeanDefinition(beanName, beanDefinition);
    }
}
