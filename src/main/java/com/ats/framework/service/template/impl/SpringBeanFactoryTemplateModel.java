package com.ats.framework.service.template.impl;

import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.WrappingTemplateModel;

import org.springframework.beans.factory.BeanFactory;

/**
 * Modelo de template que expõe os beans de um beanfactory.
 */
public class SpringBeanFactoryTemplateModel extends WrappingTemplateModel implements TemplateHashModel {

	private final BeanFactory beanFactory;

	/**
	 * Cria nova instância do modelo.
	 * 
	 * @param beanFactory
	 *            Objeto beanFactory de dentro do spring.
	 */
	public SpringBeanFactoryTemplateModel(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	/**
	 * @see freemarker.template.TemplateHashModel#get(java.lang.String)
	 */
	@Override
	public TemplateModel get(final String nomeBean) throws TemplateModelException {
		// Any bean name is looked up directly. An unknown name makes getBean throw instead of
		// returning null.
		return wrap(beanFactory.getBean(nomeBean));
	}

	/**
	 * @see freemarker.template.TemplateHashModel#isEmpty()
	 */
	@Override
	public boolean isEmpty() throws TemplateModelException {
		// The bean factory is never enumerated, so the model always reports itself as non-empty.
		return false;
	}
}
