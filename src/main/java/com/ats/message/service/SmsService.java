/*
 * Sends SMS messages, either with the current configuration or with a supplied test one.
 */
package com.ats.message.service;

import com.ats.basico.model.pojo.auxiliar.ConfiguracaoSMS;

public interface SmsService {

	public void envia(String numeroCelular, String mensagem);

	public void testaEnvio(ConfiguracaoSMS config, String telefoneTeste);

}
