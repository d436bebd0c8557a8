/*
 * Serializable holder of the numeroSerieImpressora and numeroLaudo strings, which ArquivoEFDFilter
 * creates on demand through getEcf; its accessors do no checks.
 */
package com.ats.efd.model.pojo.filter;

import java.io.Serializable;

public class ArquivoEFDFilterECF implements Serializable {

	private static final long serialVersionUID = 5958331862660934647L;
	
	private String numeroSerieImpressora;
	private String numeroLaudo;
	
	public
	String getNumeroSerieImpressora() {
		return this.numeroSerieImpressora;
	}
	

	public
	void setNumeroSerieImpressora( String numeroSerieImpressora ) {
		this.numeroSerieImpressora = numeroSerieImpressora;
	}


	public
	String getNumeroLaudo() {
		return this.numeroLaudo;
	}
	

	public
	void setNumeroLaudo( String numeroLaudo ) {
		this.numeroLaudo = numeroLaudo;
	}
}
