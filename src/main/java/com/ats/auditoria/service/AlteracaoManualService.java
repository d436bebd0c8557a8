/*
 * Builds an AlteracaoManual status for any number of given objects.
 */
package com.ats.auditoria.service;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;

public interface AlteracaoManualService {
	public AlteracaoManual situacao(Object ... objetos);
}
