package com.ats.jnfe.pojo.auxiliar;

import java.util.Date;

/**
 * Retorno Envio NF-e<br>
 * NRec é guardado como NChave<br>
 * tMed é o tempo médio de resposta do serviço
 */
public class RetEnviNFe extends AbstractRet {

	private static final long serialVersionUID = 1L;

	/**
	 * Protected, so subclasses can write it without going through setTMed.
	 */
	protected int tMed;

	public RetEnviNFe() {
		super();
		// The receipt time defaults to the moment of creation.
		this.setDhRecbto(new Date());
	}

	public RetEnviNFe(final Emitente emitente, final long internalNumber) {
		this();
		this.setEmitente(emitente);
	}

	/**
	 * The receipt number shares storage with NChave, so setting either one changes both.
	 */
	public String getNRec() {
		return super.getNChave();
	}

	public void setNRec(final String nRec) {
		super.setNChave(nRec);
	}

	/**
	 * @return the tMed
	 */
	public int getTMed() {
		return tMed;
	}

	/**
	 * @param med
	 *            the tMed to set
	 */
	public void setTMed(final int med) {
		this.tMed = med;
	}

}
