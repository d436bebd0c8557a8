/*
 * Contract for records that expose a unit as a String.
 */
package com.ats.efd.model.pojo.auxiliar;

public interface RegistroUnidade {

	String getUnidade();
}
