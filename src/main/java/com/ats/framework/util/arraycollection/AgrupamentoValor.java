/*
 * Contract for a per-group aggregate: fed rows, then resolved once ready.
 */
package com.ats.framework.util.arraycollection;

public interface AgrupamentoValor {

	public void registra(Object valor, Object[] linha);

	public boolean pronto();

	public Object get();

}
