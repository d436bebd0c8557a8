/*
 * Base for the serializable messages in this package: each carries a transaction number and a
 * protocol version, which stays 0.0 until preencheVersaoProtocolo copies in the constant.
 */
package com.ats.jnfe.applet.protocol.command;

import java.io.Serializable;

public abstract class AbstractNFeMensagem implements Serializable{

	private static final long serialVersionUID = -1490306528522139924L;

	/**
	 * The float literal 3F widens to the double 3.0.
	 */
	public static final double VERSAO_PROTOCOLO = 3F;
	
	private long transacao;
	private double versaoProtocolo;
	
	public long getTransacao() {
		return transacao;
	}

	public void setTransacao(long transacao) {
		this.transacao = transacao;
	}
	
	public double getVersaoProtocolo() {
		return versaoProtocolo;
	}
	
	public void setVersaoProtocolo(double versaoProtocolo) {
		this.versaoProtocolo = versaoProtocolo;
	}
	
	public void preencheVersaoProtocolo() {
		setVersaoProtocolo(VERSAO_PROTOCOLO);
	}

	@Override
	public String toString() {
		// Appends the transaction number to Object's class-and-hash text.
		return super.toString() + " taskID = " + this.transacao;
	}
}
