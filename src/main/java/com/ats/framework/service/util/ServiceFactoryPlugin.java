package com.ats.framework.service.util;

/**
 * Um plugin de {@link ServiceFactory}.
 * 
 * 
 * 
 */
public interface ServiceFactoryPlugin<Service> {

	/**
	 * These are the keys under which getService is registered. SmartDecoratorFactoryImpl rejects a
	 * key that is registered twice.
	 */
	public String[] getChaves();

	public Service getService();
}
