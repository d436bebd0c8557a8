/*
 * Weak reference whose referent is available only during the JSF request in which it was created.
 * On construction the current request gets a numeric id, taken from a static counter the first
 * time and stored in the request map under CHAVE. get compares that id with the current request's
 * id and clears the reference on any mismatch. Both construction and get need an active
 * FacesContext.
 */
package com.ats.framework.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Map;

import javax.faces.context.FacesContext;

public class RequestReference<T> extends WeakReference<T> {
    /**
     * Request-map key under which each request's id is stored.
     */
    private static final String CHAVE = RequestReference.class.getCanonicalName() + "_ref";

    /**
     * Shared by all instances; the first request that needs an id gets 1, the next gets 2.
     */
    private static long proximoId = 1;

    private long requestId;

    public RequestReference(T t, ReferenceQueue<? super T> q) {
        super(t, q);
        trataRequestId();
    }

    public RequestReference(T t) {
        super(t);
        trataRequestId();
    }

    @Override
    public T get() {
        // Se o id do request atual for diferente do id do request em que
        // o objeto foi armazenado, não retorna nada
        Long idRequestAtual = getIdRequestAtual();
        // No id in the current request, meaning no RequestReference was created in it, also counts
        // as a mismatch.
        if (idRequestAtual != null && requestId == idRequestAtual) {
            return super.get();
        } else {
            // clear() is permanent, so the referent stays unavailable even if get is later called
            // from the original request.
            clear();
            return null;
        }
    }

    private void trataRequestId() {
        Map<String, Object> map = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
        // CHAVE is one shared String instance, so all threads lock on the same object around the
        // check, increment and store.
        synchronized (CHAVE) {
            Long id = (Long) map.get(CHAVE);
            if (id == null) {
                id = proximoId++;
                map.put(CHAVE, id);
            }
            requestId = id;
        }
    }

    private Long getIdRequestAtual() {
        Map<String, Object> map = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
        // Null when no RequestReference has been created during the current request.
        return (Long) map.get(CHAVE);
    }
}
