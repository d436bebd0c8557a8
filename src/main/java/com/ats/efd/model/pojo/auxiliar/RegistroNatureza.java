/*
 * Contract for records exposing getCodigoNatureza as a String code.
 */
package com.ats.efd.model.pojo.auxiliar;

public interface RegistroNatureza {

	String getCodigoNatureza();
}
