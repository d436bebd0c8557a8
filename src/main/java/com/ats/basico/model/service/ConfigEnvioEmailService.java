/*
 * Contract for e-mail sending settings: a boolean check of a configuration and a test send from a
 * Remetente to one address.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.framework.model.pojo.Remetente;

public interface ConfigEnvioEmailService<Pojo extends ConfigEnvioEmail> {

	public boolean valida(Pojo configEnvioEmail);
	
	public void testarEnvio(Remetente remetente, final String emailDestino);

}
