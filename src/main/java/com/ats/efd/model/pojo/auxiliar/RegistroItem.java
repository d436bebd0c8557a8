/*
 * Contract for records that carry an item code as a String.
 */
package com.ats.efd.model.pojo.auxiliar;

public interface RegistroItem {

	String getCodigoItem();
}
