/*
 * Enumerates six states of a temporary password, plus a fixed two-element subset, AGUARDANDO then
 * CONECTADO, called reserved.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum StatusSenhaTemporaria {
	AGUARDANDO,
	CONECTADO,
	DESCONECTADO,
	SUBSTITUIDO,
	EXPIRADO,
	CANCELADO;
	
	private final static StatusSenhaTemporaria STATUS_SENHA_RESERVADA[] = { AGUARDANDO, CONECTADO };
	
	/**
	 * Every caller receives this same array instance.
	 */
	public static StatusSenhaTemporaria[] statusSenhaReservada() {
		return STATUS_SENHA_RESERVADA;
	}
}
