/*
 * Contract for types that carry a readable and writable ConfigEnvioEmail.
 */
package com.ats.basico.model.pojo;

public interface PessoaEnvioEmail {

	public ConfigEnvioEmail getConfigEnvioEmail();
	public void setConfigEnvioEmail(ConfigEnvioEmail configEnvioEmail);
}
