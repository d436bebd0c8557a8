package com.ats.framework.util;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * As entradas de um ResourceBundle (inclusive as herdadas dos bundles pais) num mapa.
 */
public class ResourceBundleMap extends HashMap<String, Object> {

	private static final long	serialVersionUID	= 1L;

	public ResourceBundleMap(ResourceBundle bundle) {
		for (String chave : bundle.keySet()) {
			put(chave, bundle.getObject(chave));
		}
	}
}
