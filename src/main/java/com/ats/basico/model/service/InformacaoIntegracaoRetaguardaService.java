/*
 * Gives the back-office integration info for a given object, typed by the same parameter.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;

public interface InformacaoIntegracaoRetaguardaService<Pojo> {
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo);
}
