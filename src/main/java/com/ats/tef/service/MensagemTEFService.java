package com.ats.tef.service;

/**
 * Serviço de apresentação de mensagens ao usuário.
 */
public interface MensagemTEFService {

	public abstract void exibeAguarda(String mensagem);

	public abstract void exibeTemporario(String mensagem);

	public abstract boolean mensagemFalhaImpressora();

}
