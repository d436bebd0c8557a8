/*
 * Contract for types that read and write an official code string.
 */
package com.ats.basico.model.pojo.auxiliar;

public interface CodigoOficial {

	public String getCodigoOficial();
	public void setCodigoOficial(String codigoOficial);
}
