/*
 * Maps each stock-validation action to a framework PermiteBloqueiaAvisaPedeSenha value, fixed per
 * constant and read through its getter.
 */
package com.ats.venda.model.pojo.enumeration;

import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;

public enum AcaoValidacaoEstoque {
	
	PERMITE(PermiteBloqueiaAvisaPedeSenha.PERMITE),
	BLOQUEIA(PermiteBloqueiaAvisaPedeSenha.BLOQUEIA),
	/**
	 * Shares BLOQUEIA's mapped value, so code that looks only at getPermiteBloqueiaAvisaPedeSenha
	 * cannot tell the two apart; compare the enum constant itself.
	 */
	BLOQUEIA_SEMPRE(PermiteBloqueiaAvisaPedeSenha.BLOQUEIA),
	AVISA(PermiteBloqueiaAvisaPedeSenha.AVISA),
	PEDE_SENHA(PermiteBloqueiaAvisaPedeSenha.PEDE_SENHA);
	
	private final PermiteBloqueiaAvisaPedeSenha permiteBloqueiaAvisaPedeSenha;
	
	private AcaoValidacaoEstoque(PermiteBloqueiaAvisaPedeSenha permiteBloqueiaAvisaPedeSenha) {
		this.permiteBloqueiaAvisaPedeSenha = permiteBloqueiaAvisaPedeSenha;
	}
	
	public PermiteBloqueiaAvisaPedeSenha getPermiteBloqueiaAvisaPedeSenha() {
		return permiteBloqueiaAvisaPedeSenha;
	}

}
