/*
 * Bundles a fiscal printer configuration, consumer data, closing data, the printer serial and an
 * availability flag into one Serializable holder. Each accessor only reads or replaces a
 * reference, with no checks between them.
 */
package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;

public class ECFLocalSession implements Serializable {

	private static final long serialVersionUID = -3355051102895835924L;

	// Configurações da Máquina Fiscal
	private ECFConfig ecfConfig;

	// Dados Consumidor
	private ECFDadosConsumidor consumidor;
	
	// Dados Encerramento do Cupom Fiscal
	private ECFDadosEncerramento dadosEncerramento;
	
	// Serial da Impressora
	private String serialImpressora;
	
	//Impressora Disponível
	private boolean impressoraDisponivel;

	public ECFConfig getEcfConfig() {
		return ecfConfig;
	}

	/**
	 * Serializing the session also serializes the objects referenced here, which works only if
	 * their classes are Serializable.
	 */
	public void setEcfConfig(ECFConfig ecfConfig) {
		this.ecfConfig = ecfConfig;
	}

	public ECFDadosEncerramento getDadosEncerramento() {
		return dadosEncerramento;
	}

	public void setDadosEncerramento(ECFDadosEncerramento dadosEncerramento) {
		this.dadosEncerramento = dadosEncerramento;
	}

	/**
	 * Defaults to false until setImpressoraDisponivel is called, so a fresh session reports the
	 * printer as unavailable.
	 */
	public boolean isImpressoraDisponivel() {
		return impressoraDisponivel;
	}

	public void setImpressoraDisponivel(boolean impressoraDisponivel) {
		this.impressoraDisponivel = impressoraDisponivel;
	}

	public String getSerialImpressora() {
		return serialImpressora;
	}

	public void setSerialImpressora(String serialImpressora) {
		this.serialImpressora = serialImpressora;
	}

	public ECFDadosConsumidor getConsumidor() {
		return consumidor;
	}

	public void setConsumidor(ECFDadosConsumidor consumidor) {
		this.consumidor = consumidor;
	}
}
