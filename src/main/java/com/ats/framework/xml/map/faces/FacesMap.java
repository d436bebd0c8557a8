package com.ats.framework.xml.map.faces;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.PropertyValue;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.TypedStringValue;

/**
 * Mapa das views para os beans que as atendem: cada bean de view declarado no Spring recebe a
 * propriedade nomeView, e aqui se agrupam, por view, o nome e a classe desses beans.
 */
public class FacesMap implements BeanFactoryAware {

	private static final String						PROPRIEDADE_VIEW	= "nomeView";

	private ConfigurableListableBeanFactory			beanFactory;

	private Map<String, Collection<ManagedBeanMap>>	managedBeans;

	@Override
	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = (ConfigurableListableBeanFactory) beanFactory;
	}

	/**
	 * @return Para cada nome de view, os beans (nome e classe) que a atendem.
	 */
	public synchronized Map<String, Collection<ManagedBeanMap>> getManagedBeans() {
		if (managedBeans == null) {
			managedBeans = mapeia();
		}
		return managedBeans;
	}

	private Map<String, Collection<ManagedBeanMap>> mapeia() {
		Map<String, Collection<ManagedBeanMap>> mapa = new LinkedHashMap<String, Collection<ManagedBeanMap>>();
		for (String nome : beanFactory.getBeanDefinitionNames()) {
			BeanDefinition definicao = beanFactory.getBeanDefinition(nome);
			PropertyValue pv = definicao.getPropertyValues().getPropertyValue(PROPRIEDADE_VIEW);
			if (pv == null) {
				continue;
			}
			Object valor = pv.getValue();
			String view = valor instanceof TypedStringValue ? ((TypedStringValue) valor).getValue() : String.valueOf(valor);
			Collection<ManagedBeanMap> beans = mapa.get(view);
			if (beans == null) {
				beans = new ArrayList<ManagedBeanMap>();
				mapa.put(view, beans);
			}
			beans.add(new ManagedBeanMap(nome, definicao.getBeanClassName()));
		}
		return mapa;
	}
}
