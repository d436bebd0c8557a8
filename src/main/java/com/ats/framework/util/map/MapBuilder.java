package com.ats.framework.util.map;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Monta um mapa encadeando chamadas a {@link #put(Object, Object)}, devolvendo-o em
 * {@link #getMap()}.
 * 
 * @param <K>
 *            Tipo da chave.
 * @param <V>
 *            Tipo do valor.
 */
public class MapBuilder<K, V> {

	private final Map<K, V>	map;

	public MapBuilder() {
		this(new LinkedHashMap<K, V>());
	}

	/**
	 * @param map
	 *            O mapa que receberá as entradas (por exemplo, um LinkedHashMap para manter a ordem).
	 */
	public MapBuilder(Map<K, V> map) {
		this.map = map;
	}

	public MapBuilder<K, V> put(K chave, V valor) {
		map.put(chave, valor);
		return this;
	}

	public MapBuilder<K, V> putAll(Map<? extends K, ? extends V> outro) {
		map.putAll(outro);
		return this;
	}

	public Map<K, V> getMap() {
		return map;
	}

	/**
	 * O mapa montado, somente para leitura.
	 */
	public Map<K, V> unmodifiableMap() {
		return Collections.unmodifiableMap(map);
	}
}
