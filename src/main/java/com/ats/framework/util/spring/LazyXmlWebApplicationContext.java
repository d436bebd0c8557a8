package com.ats.framework.util.spring;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Implementa uma classe de inicialização preguiçosa de um bean (nada mais é do o <code>lazy</code>).
 * Mas com a particularidade de que é possível indicar uma lista de beans que podem ser inicializados
 * diretamente.
 * 
 */
public class LazyXmlWebApplicationContext extends XmlWebApplicationContext {

    /**
     * Declara a lista de beans que devem ser pré-instanciados.
     */
    @SuppressWarnings("unchecked")
    private List<String> preInstantiableBeans = Arrays.asList("sessionFactory");

    /*
     * (non-Javadoc)
     * @see
     * org.springframework.web.context.support.XmlWebApplicationContext#
     * loadBeanDefinitions(org.springframework.beans.factory.xml.XmlBeanDefinitionReader
     * )
     */
    @Override
    protected void loadBeanDefinitions(final XmlBeanDefinitionReader aReader) throws IOException {
        super.loadBeanDefinitions(aReader);
        String[] beanDefinitionNames = aReader.getBeanFactory().getBeanDefinitionNames();
        for (int i = 0; i < beanDefinitionNames.length; i++) {
            String name = beanDefinitionNames[i];
            AbstractBeanDefinition beanDefinition =
                (AbstractBeanDefinition) aReader.getBeanFactory().getBeanDefinition(name);
            if (!this.preInstantiableBeans.contains(name)) {
                beanDefinition.setLazyInit(true);
            }
        }
    }
}
