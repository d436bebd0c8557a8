package com.ats.framework.model.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractXmlApplicationContext;
import org.springframework.core.io.Resource;

/**
 * Implementação de ApplicationContext onde os arquivos XML de definição de beans são obtidos 
 * diretamente de instâncias de Resource.
 * 
 * @see ClassPathXmlApplicationContext
 * @see FileSystemXmlApplicationContext
 * @see AnnotationConfigApplicationContext
 */
public class ResourceXmlApplicationContext extends AbstractXmlApplicationContext {
	
	private Resource[] resources;

	/**
	 * resources must be set before refresh(), because refresh() reads them through
	 * getConfigResources(). The beans therefore load inside the constructor.
	 */
	public ResourceXmlApplicationContext(Resource[] resources) {
		this.resources = resources;
		refresh();
	}
	
	public ResourceXmlApplicationContext(Resource[] resources, ApplicationContext parent) {
		// The parent is passed to super before refresh(), so its beans are visible while this
		// context loads.
		super(parent);
		this.resources = resources;
		refresh();
	} 
	
	@Override
	protected Resource[] getConfigResources() {
		return resources;
	}
	
}
