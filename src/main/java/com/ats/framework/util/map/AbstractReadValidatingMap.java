package com.ats.framework.util.map;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implementação de um mapa que não necessariamente é somente de leitura, entretanto este mapa
 * sempre necessariamente pergunta se seus itens ainda existem no método <code>get</code> e retorna
 * nulo quando o mesmo não existe mais. A validação é implementada por subclasses em
 * {@link #aindaExiste(Object)}. Se o item não existir mais, o mapa interno não mantém estes itens
 * perdidos (como em uma implementação de {@link Map} que limpa itens perdidos, como uma
 * {@link java.util.WeakHashMap}, por exemplo).
 * 
 * @param <K>
 *            Tipo da chave.
 * @param <V>
 *            Tipo do valor.
 */
public abstract class AbstractReadValidatingMap<K, V> implements Map<K, V> {

	/**
	 * Backing map. Expired entries stay here until a read or view call removes them.
	 */
	private Map<K, V> interno;

	public AbstractReadValidatingMap() {
		this(new HashMap<K, V>());
	}

	public AbstractReadValidatingMap(Map<K, V> interno) {
		this.interno = interno;
	}

	/**
	 * @see java.util.Map#clear()
	 */
	@Override
	public void clear() {
		interno.clear();
	}

	/**
	 * @see java.util.Map#containsKey(java.lang.Object)
	 */
	@Override
	public boolean containsKey(Object key) {
		// The key must exist before its value is checked. The value of an expired key is removed
		// here as a side effect.
		if (!interno.containsKey(key)) {
			return Boolean.FALSE;
		}
		if (!aindaExiste(interno.get(key))) {
			interno.remove(key);
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * @see java.util.Map#containsValue(java.lang.Object)
	 */
	@Override
	public boolean containsValue(Object val) {
        // Does not remove expired entries; a value that has expired but is still stored just
        // reports false.
        if (!interno.containsValue(val) || !aindaExiste((V) val)) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * @see java.util.Map#entrySet()
	 */
	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		// Expired entries are removed first, but the returned set is the live view of the backing
		// map. Entries that expire afterwards stay visible until the next call that removes
		// expired entries.
		removeExpirados();
		return interno.entrySet();
	}

	/**
	 * @see java.util.Map#get(java.lang.Object)
	 */
	@Override
	public V get(Object key) {
		// An absent key reaches aindaExiste with null, so implementations must accept null. If
		// aindaExiste returns false for it, the remove does nothing.
		V v = interno.get(key);
		if (!aindaExiste(v)) {
			interno.remove(key);
			return null;
		}
		return v;
	}

	/**
	 * @see java.util.Map#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		removeExpirados();
		return interno.isEmpty();
	}

	/**
	 * @see java.util.Map#keySet()
	 */
	@Override
	public Set<K> keySet() {
		removeExpirados();
		return interno.keySet();
	}

	/**
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	@Override
	public V put(K key, V val) {
		// Writes are not validated. An already expired value can be stored and is dropped only on
		// a later read.
		return interno.put(key, val);
	}

	/**
	 * @see java.util.Map#putAll(java.util.Map)
	 */
	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		interno.putAll(map);
	}

	/**
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	@Override
	public V remove(Object key) {
		return interno.remove(key);
	}

	/**
	 * @see java.util.Map#size()
	 */
	@Override
	public int size() {
		removeExpirados();
		return interno.size();
	}

	/**
	 * @see java.util.Map#values()
	 */
	@Override
	public Collection<V> values() {
		removeExpirados();
		return interno.values();
	}

	private void removeExpirados() {
        // Iterates over an array copy of the entries, so removing from the backing map inside the
        // loop does not throw ConcurrentModificationException.
        for (Object o : interno.entrySet().toArray()) {
			@SuppressWarnings("unchecked")
			Entry<K, V> en = (Entry<K, V>) o;
			if (!aindaExiste(en.getValue())) {
				interno.remove(en.getKey());
			}
		}
	}

	/**
	 * Método abstrato para que seja injetado o método que válida a existência de cada item.
	 * 
	 * @param valor
	 *            Valor a ser validado.
	 * @return Sim se ainda existe, não caso contrário.
	 */
	protected abstract boolean aindaExiste(V valor);
}
