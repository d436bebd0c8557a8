package com.ats.framework.service.config.impl;

/**
 * Constantes para uso na configuração e injeção de recursos de configuração.
 */
public interface ApplicationConfigResourceConsts {
	public static final String RESOURCE_PATH_PROPERTY = "aplicacao.config";
	public static final String RESOURCE_DIR_PROPERTY = "aplicacao.config.dir";
	/**
	 * Token that the config factories and configurator replace with the config directory URI.
	 */
	public static final String RESOURCE_PATH_REFERENCE = "@{aplicacao.config}";
}
