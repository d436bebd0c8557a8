/*
 * Declares a single Boolean getter, getExibeDDI, and nothing else.
 */
package com.ats.basico.view.helper;

public interface TelefoneHelper {
	
	Boolean getExibeDDI();

}
