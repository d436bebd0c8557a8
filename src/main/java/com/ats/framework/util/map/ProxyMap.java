package com.ats.framework.util.map;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Mapa que repassa tudo a um mapa interno; subclasses podem tratar o valor lido em
 * {@link #afterGet(Object, Object)}.
 * 
 * @param <K>
 *            Tipo da chave.
 * @param <V>
 *            Tipo do valor.
 */
public class ProxyMap<K, V> implements Map<K, V>, Serializable {

	private static final long	serialVersionUID	= 1L;

	private final Map<K, V>		map;

	public ProxyMap(Map<K, V> map) {
		this.map = map;
	}

	public Map<K, V> getMap() {
		return map;
	}

	/**
	 * Chamado com o valor lido em {@link #get(Object)}; devolve o valor a retornar.
	 */
	protected V afterGet(Object key, V retorno) {
		return retorno;
	}

	@Override
	public V get(Object key) {
		return afterGet(key, map.get(key));
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return map.containsValue(value);
	}

	@Override
	public V put(K key, V value) {
		return map.put(key, value);
	}

	@Override
	public V remove(Object key) {
		return map.remove(key);
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		map.putAll(m);
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public Set<K> keySet() {
		return map.keySet();
	}

	@Override
	public Collection<V> values() {
		return map.values();
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		return map.entrySet();
	}

	@Override
	public String toString() {
		return map.toString();
	}
}
