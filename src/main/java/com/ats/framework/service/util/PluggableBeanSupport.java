package com.ats.framework.service.util;

/**
 * O suporte de plugins, podendo ser registrados vários plugins para o mesmo bean.
 * 
 * 
 */
public interface PluggableBeanSupport<Bean> {

	/**
	 * Registration adds a plugin, and several may exist for the same bean, so do not assume only
	 * one.
	 */
	public void registerBean(Bean bean);
}
