/*
 * Contract for a single call that checks boletos.
 */
package com.ats.financeiro.service;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConsultaBoletoAtsService {
	/**
	 * Runs in a writable transaction that joins the caller's transaction or starts one if none
	 * exists.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void consultaBoletos();
	
}
