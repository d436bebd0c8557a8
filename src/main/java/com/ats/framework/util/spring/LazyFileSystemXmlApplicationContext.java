package com.ats.framework.util.spring;

import java.io.IOException;

import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Contexto do Spring das ferramentas de desktop (conversaowin, CriaNotaSaida) que cria os beans
 * apenas no primeiro uso, como o {@link LazyXmlWebApplicationContext} da aplicação web: somente a
 * sessionFactory é criada na partida.
 */
public class LazyFileSystemXmlApplicationContext extends FileSystemXmlApplicationContext {

	public LazyFileSystemXmlApplicationContext(String... configLocations) {
		super(configLocations);
	}

	@Override
	protected void loadBeanDefinitions(XmlBeanDefinitionReader reader) throws IOException {
		super.loadBeanDefinitions(reader);
		for (String nome : reader.getBeanFactory().getBeanDefinitionNames()) {
			if (!"sessionFactory".equals(nome)) {
				((AbstractBeanDefinition) reader.getBeanFactory().getBeanDefinition(nome)).setLazyInit(true);
			}
		}
	}
}
