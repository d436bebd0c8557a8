package com.ats.framework.model.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe que funciona de forma API compatível com a classe {@link ThreadLocal}, porém armazena o dado associado ao 
 * inquilino atual ao invés de ser associado à thread atual.
 * 
 */
public class TenantLocal<T> {

	/**
	 * One map is shared by all threads and keyed by tenant id, so every access locks it.
	 */
	private final Map<String, T> valores = new HashMap<>();

	public T get() {
		synchronized (valores) {
			String tenantId = TenantUtil.getTenantRequerido();
			// Using containsKey keeps a stored null as a value, so initialValue() runs at most
			// once per tenant. It runs while the lock is held.
			if (!valores.containsKey(tenantId))
				valores.put(tenantId, initialValue());
			return valores.get(tenantId);
		}
	}

	protected T initialValue() {
		return null;
	}

	public void remove() {
		synchronized (valores) {
			valores.remove(TenantUtil.getTenantRequerido());
		}
	}

	public void set(T value) {
		synchronized (valores) {
			valores.put(TenantUtil.getTenantRequerido(), value);
		}
	}

}
