/*
 * Merges several resource bundles into one. For each key of a given bundle, add records which
 * bundle owns that key, and lookups and key enumeration both go through that map.
 */
package com.ats.framework.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class CompositeResourceBundle extends ResourceBundle {
	private List<ResourceBundle> bundles = new ArrayList<>();
	/**
	 * When bundles share a key, the bundle added last wins, because put replaces the earlier
	 * mapping.
	 */
	private Map<String, ResourceBundle> keys = new HashMap<>();

	@Override
	public Enumeration<String> getKeys() {
		// The iterator reads the live map, so calling add during an enumeration may throw
		// ConcurrentModificationException.
		final Iterator<String> it = keys.keySet().iterator();
		return new Enumeration<String>() {
			@Override
			public boolean hasMoreElements() {
				return it.hasNext();
			}

			@Override
			public String nextElement() {
				return it.next();
			}
		};
	}

	@Override
	protected Object handleGetObject(String key) {
		ResourceBundle bundle = keys.get(key);
		return bundle == null ? null : bundle.getObject(key);
	}

	public CompositeResourceBundle add(ResourceBundle bundle) {
		bundles.add(bundle);
		Enumeration<String> e = bundle.getKeys();
		while (e.hasMoreElements()) {
			keys.put(e.nextElement(), bundle);
		}
		return this;
	}
}
