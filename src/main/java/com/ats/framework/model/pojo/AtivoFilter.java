/*
 * Keeps a three-way yes, no or both choice and exposes it as a nullable Boolean, where null means
 * both. Construction starts at SIM, so getAtivo is true by default.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.service.config.enumeration.SimNaoAmbos;

public class AtivoFilter {
	
	private SimNaoAmbos opcao;

	public AtivoFilter() {
		setOpcao(SimNaoAmbos.SIM);
	}

	public SimNaoAmbos getOpcao() {
		return opcao;
	}
	
	public void setOpcao(SimNaoAmbos opcao) {
		this.opcao = opcao;
	}
	
	public Boolean getAtivo() {
		// A null option is treated the same as AMBOS.
		if(getOpcao() == null || getOpcao().equals(SimNaoAmbos.AMBOS)) {
			return null;
		} else if(getOpcao().equals(SimNaoAmbos.SIM)) {
			return true;
		} else {
			return false;
		}
	}

	public void setAtivo(Boolean ativo) {
		// A null option stays null rather than becoming AMBOS, and getAtivo reads both as null.
		if(ativo == null) {
			if(getOpcao() != null) {
				setOpcao(SimNaoAmbos.AMBOS);
			}
		} else {
			setOpcao(ativo ? SimNaoAmbos.SIM : SimNaoAmbos.NAO);
		}
	}
	
}
