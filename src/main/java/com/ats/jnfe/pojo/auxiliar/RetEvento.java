/*
 * Serializable result for one registered event, pairing a version string with its InfRetEvento
 * details; RetEnvEvento collects these in a set.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;

/**
 * Retorno do registro do Evento
 */
public class RetEvento implements Serializable {

	private static final long serialVersionUID = 2454709657428819650L;

	private String versao;
	private InfRetEvento infEvento;

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public InfRetEvento getInfEvento() {
		return infEvento;
	}

	public void setInfEvento(InfRetEvento infEvento) {
		this.infEvento = infEvento;
	}

}
