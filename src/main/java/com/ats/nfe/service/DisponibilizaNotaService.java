/*
 * Contract with one operation, enviaPendentes, which the concurrency wrapper implements and also
 * delegates to.
 */
package com.ats.nfe.service;

public interface DisponibilizaNotaService {

	public void enviaPendentes();

}
