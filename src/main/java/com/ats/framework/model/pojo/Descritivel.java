/*
 * Exposes a single text description.
 */
package com.ats.framework.model.pojo;

public interface Descritivel {

	public String getDescricao();
	
}
