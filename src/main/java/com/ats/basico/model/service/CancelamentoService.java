/*
 * Generic contract for cancelling an object of the type parameter.
 */
package com.ats.basico.model.service;

public interface CancelamentoService <Pojo> {

	void cancela(Pojo cancelando);

}
