package com.ats.framework.util.map;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.jexl2.JexlContext;
import org.apache.log4j.Logger;

/**
 * Context para o Jexl de passagem para o nível mais baixo para gravação de propriedades. Note que
 * as propriedades que não existem são sempre nulas, nem lança erro ao não achar.
 * 
 */
public class JexlPassThroughContext implements JexlContext, Serializable {

	private static final long serialVersionUID = -5613781107085080966L;

	/**
	 * Always a JexlProxyMap, so every lookup through this context goes through afterGet.
	 */
	private Map<String, Object> map;

	/**
	 * Construtor do context em si.
	 * 
	 * @param map
	 *            Mapa para ser usado no context. Se não for um {@link JexlProxyMap}, acaba sendo
	 *            re-encapsualdo por um.
	 */
	public JexlPassThroughContext(Map<String, Object> map) {
		this.map = wrapMap(map);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object get(String name) {
		// A missing name yields null rather than an error. has() can still tell a missing key from
		// a key stored with null.
		return map.get(name);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean has(String name) {
		return map.containsKey(name);
	}

	/**
	 * {@inheritDoc}
	 */
	public void set(String name, Object value) {
		map.put(name, value);
	}

	public Map<String, Object> wrapMap(final Map<String, Object> map) {
        // A map that is already a proxy is used as is, so it is not wrapped a second time.
        return (map instanceof JexlProxyMap) ? map : new JexlProxyMap<>(map);
	}

	protected static class JexlProxyMap<K, V> extends ProxyMap<K, V> {
		private static final Logger logger = Logger.getLogger(JexlPassThroughContext.class);

		public JexlProxyMap(Map<K, V> map) {
			super(map);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected V afterGet(Object key, V retorno) {
			// Null covers both a missing key and a key stored with null. Both cases are only
			// logged at debug level.
			if (retorno == null) {
				logger.debug(new StringBuilder("A chave \"").append(key).append("\" retornou nulo.")
						.toString());
			}
			return super.afterGet(key, retorno);
		}

	}

}
