/*
 * Exposes a settable sequence value of type N.
 */
package com.ats.framework.model.pojo;

public interface Sequenciavel<N> {

	public N getSequencia();

	public void setSequencia(N sequencia);

}
