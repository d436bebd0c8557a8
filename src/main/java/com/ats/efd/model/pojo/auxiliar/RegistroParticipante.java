/*
 * Contract for records that name a participant by a String code.
 */
package com.ats.efd.model.pojo.auxiliar;

public interface RegistroParticipante {

	String getCodigoParticipante();
}
