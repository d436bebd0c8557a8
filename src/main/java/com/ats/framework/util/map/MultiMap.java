package com.ats.framework.util.map;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Implementação de {@link Map} que executa operações em múltiplos mapas ao mesmo tempo. O mapa {@link #internalMap} é
 * incluído na primeira vez em que este mapa composto for usado.
 * 
 * @param <K>
 *            Tipo da chave do mapa passado.
 * @param <V>
 *            Tipo do valor na chave do Map.
 */
public class MultiMap<K, V> implements Map<K, V>, Serializable {

	/** Serial version UID. */
	private static final long serialVersionUID = 4878004041600297653L;

	/**
	 * Created on first use with the internal map as its first element, so reads always check the
	 * internal map before any added map.
	 */
	private Collection<Map<K, V>> maps;

	/**
	 * Receives every write. The added maps are only read or cleared.
	 */
	private Map<K, V> internalMap;

	/**
	 * Cria um novo mapa vazio.
	 */
	public MultiMap() {
	}

	/**
	 * Cria um novo mapa composto de mapas relacionadas no parâmetro.
	 * 
	 * @param maps
	 *            Mapas a serem incluídas no mapa composto.
	 */
	public MultiMap(Map<K, V>... maps) {
		// With no arguments, only the internal map is present once getMaps() runs.
		this();
		addMaps(maps);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		// Clears every composed map, including the maps passed in by the caller.
		for (Map<K, V> map : getMaps()) {
			map.clear();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean containsKey(Object key) {
		for (Map<K, V> map : getMaps()) {
			if (map.containsKey(key)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean containsValue(Object value) {
		for (Map<K, V> map : getMaps()) {
			if (map.containsValue(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		// Union in a HashSet, so the same key in two maps gives two entries when the values
		// differ. Changes to the returned set do not affect the maps.
		Set<java.util.Map.Entry<K, V>> entrySet = new HashSet<java.util.Map.Entry<K, V>>();
		for (Map<K, V> map : getMaps()) {
			entrySet.addAll(map.entrySet());
		}
		return entrySet;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public V get(Object key) {
		// The first map in order that contains the key wins, even if its value is null. Later maps
		// are not checked.
		for (Map<K, V> map : getMaps()) {
			if (map.containsKey(key)) {
				return map.get(key);
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmpty() {
		for (Map<K, V> map : getMaps()) {
			if (!map.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<K> keySet() {
		Set<K> keySet = new HashSet<K>();
		for (Map<K, V> map : getMaps()) {
			keySet.addAll(map.keySet());
		}
		return keySet;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public V put(K key, V value) {
		return getInternalMap().put(key, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		getInternalMap().putAll(map);

	}

	/**
	 * Não remove nada; sempre retorna nulo.
	 */
	@Override
	public V remove(Object key) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int size() {
		// Sum of all the maps' sizes, so a key present in several maps is counted more than once.
		// The result can exceed keySet().size().
		int size = 0;
		for (Map<K, V> map : getMaps()) {
			size += map.size();
		}
		return size;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<V> values() {
		Collection<V> values = new LinkedList<V>();
		for (Map<K, V> map : getMaps()) {
			values.addAll(map.values());
		}
		return values;
	}

	/**
	 * Coleção dos mapas que compõem este mapa composto. Na primeira chamada é criada já contendo o
	 * mapa interno.
	 * 
	 * @return {@link #maps}.
	 */
	public Collection<Map<K, V>> getMaps() {
		if (maps == null) {
			maps = new LinkedList<Map<K, V>>();
			maps.add(getInternalMap());
		}
		return maps;
	}

	/**
	 * Mapa interno que recebe as inserções feitas por {@link #put(Object, Object)} e
	 * {@link #putAll(Map)}. É criado na primeira chamada.
	 * 
	 * @return Nunca nulo.
	 */
	public Map<K, V> getInternalMap() {
		if (internalMap == null) {
			internalMap = new HashMap<K, V>();
		}
		return internalMap;
	}

	/**
	 * Adiciona uma instância de mapa.
	 * 
	 * @param map
	 *            Map a ser inclusa.
	 */
	public void addMap(Map<K, V> map) {
		// Going through getMaps() puts the internal map first. Maps added later are checked after
		// the ones already present.
		getMaps().add(map);
	}

	/**
	 * Adiciona múltiplas instâncias de mapas.
	 * 
	 * @param maps
	 *            Maps a serem incluídas.
	 */
	public void addMaps(@SuppressWarnings("unchecked") Map<K, V>... maps) {
		for (Map<K, V> map : maps) {
			addMap(map);
		}
	}

}
