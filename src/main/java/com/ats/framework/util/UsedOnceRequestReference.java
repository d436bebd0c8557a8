/*
 * A weak reference tied to the JSF request in which get was first called. That first call takes
 * the request id from the request map, or creates one from a static counter. Every call then
 * compares this id with the current request's id, and clears the reference when they differ or
 * when the current request has none.
 */
package com.ats.framework.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * Referência fraca cujo valor só pode ser obtido durante a requisição em que
 * foi acessada pela primeira vez; quando acessada em outra requisição, a
 * referência é limpa.
 */
public class UsedOnceRequestReference<T> extends WeakReference<T> {
	private static final String CHAVE = UsedOnceRequestReference.class.getCanonicalName() + "_ref";
	private static long proximoId = 1;
	
	private long requestId;
	private boolean invocouUmaVez;
	
	public UsedOnceRequestReference(T t, ReferenceQueue<? super T> q) {
		super(t, q);
	}

	public UsedOnceRequestReference(T t) {
		super(t);
	}

	@Override
	public T get() {
		synchronized (this) {
			if(!invocouUmaVez) {
				trataRequestId();
				invocouUmaVez = true;
			}
		}
		Long idRequestAtual = getIdRequestAtual();
		// For example, if the first get runs in request 3, the referent is returned. A get during
		// request 4 clears the reference, and from then on it always returns null.
		if(idRequestAtual != null && requestId == idRequestAtual) {
			return super.get();
		}
		else {
			clear();
			return null;
		}
	}
	
	private void trataRequestId() {
		Map<String, Object> map = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
		synchronized (CHAVE) {
			Long id = (Long)map.get(CHAVE);
			if(id == null) {
				id = proximoId++;
				map.put(CHAVE, id);
			}
			requestId = id;
		}
	}

	private Long getIdRequestAtual() {
		Map<String, Object> map = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
		return (Long)map.get(CHAVE);
	}
}
