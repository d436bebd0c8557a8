/*
 * Implements MensagemTEFService with no user interaction. Both display methods only write the
 * message to the log at info level, and the printer-failure question always answers false.
 */
package com.ats.tef.service.impl;

import com.ats.tef.service.MensagemTEFService;

import org.apache.log4j.Logger;

public class DummyMensagemTEFService implements MensagemTEFService {

	private static final Logger logger = Logger
			.getLogger(DummyMensagemTEFService.class);

	@Override
	public void exibeAguarda(String mensagem) {
		logger.info("Mensagem Apresentada ao Usuário (Com OK): " + mensagem);
	}

	@Override
	public void exibeTemporario(String mensagem) {
		logger.info("Mensagem Apresentada ao Usuário (Sem OK): " + mensagem);
	}

	@Override
	public boolean mensagemFalhaImpressora() {
		// Returns false without prompting, so every caller gets the same answer.
		return false;
	}

}
