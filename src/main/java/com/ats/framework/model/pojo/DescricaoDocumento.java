/*
 * Exposes a text description of a document.
 */
package com.ats.framework.model.pojo;

public interface DescricaoDocumento {

	public String getDescricaoDocumento();

}
