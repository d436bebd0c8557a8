/*
 * Result for one downloaded NF-e: its access key, the status code and reason, and the returned
 * document as a DOM tree.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;

import org.w3c.dom.Document;

/**
 * Retorno do Download da NF-e
 */
public class RetNFeDownload implements Serializable, Retorno {

	private static final long serialVersionUID = 4585518361900056457L;

	private String chNFe;
	private String cStat;
	private String xMotivo;
	private Document procNFe;

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	/**
	 * cStat and xMotivo are the two values Retorno requires, so callers can read status the same
	 * way across reply types.
	 */
	@Override
	public String getCStat() {
		return cStat;
	}

	public void setCStat(String cStat) {
		this.cStat = cStat;
	}

	@Override
	public String getXMotivo() {
		return xMotivo;
	}

	public void setXMotivo(String xMotivo) {
		this.xMotivo = xMotivo;
	}

	public Document getProcNFe() {
		return procNFe;
	}

	public void setProcNFe(Document procNFe) {
		this.procNFe = procNFe;
	}

}
