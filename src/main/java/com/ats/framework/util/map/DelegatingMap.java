package com.ats.framework.util.map;

import java.util.Map;

/**
 * Mapa que repassa tudo a outro mapa.
 * 
 * @param <K>
 *            Tipo da chave.
 * @param <V>
 *            Tipo do valor.
 */
public class DelegatingMap<K, V> extends ProxyMap<K, V> {

	private static final long	serialVersionUID	= 1L;

	public DelegatingMap(Map<K, V> delegate) {
		super(delegate);
	}
}
