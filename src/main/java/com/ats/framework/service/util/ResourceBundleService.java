package com.ats.framework.service.util;

import java.util.Locale;
import java.util.ResourceBundle;

public interface ResourceBundleService {

	/**
	 * O resource bundle referenciado pelo nome, seguindo a Locale do sistema.
	 * 
	 * @param baseName
	 *            nome do bundle
	 * @return o resource bundle
	 */
	public ResourceBundle getBundle(String baseName);

	/**
	 * This variant takes an explicit locale, where the one-argument form uses the system Locale.
	 */
	public ResourceBundle getBundle(String baseName, Locale locale);

}
