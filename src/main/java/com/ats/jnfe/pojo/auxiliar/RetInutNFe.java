/*
 * Holds the numbering data returned by a NF-e number-voiding request, on top of the protocol data
 * kept by AbstractRetProt.
 */
package com.ats.jnfe.pojo.auxiliar;

/**
 * Retorno do pedido de inutilização de numeração de NF-e.
 */
public class RetInutNFe extends AbstractRetProt {

	private static final long serialVersionUID = 1L;

	/**
	 * ano, CNPJ, mod and serie are kept as text, so leading zeros pass through unchanged; each
	 * reads null until set.
	 */
	private String ano;
	private String cNPJ;
	private String mod;
	private String serie;
	/**
	 * Both ends of the range are int and read 0 until set; no code here checks that nNFIni is not
	 * above nNFFin.
	 */
	private int nNFIni;
	private int nNFFin;

	public String getAno() {
		return ano;
	}

	public void setAno(final String ano) {
		this.ano = ano;
	}

	public String getCNPJ() {
		return cNPJ;
	}

	public void setCNPJ(final String cnpj) {
		this.cNPJ = cnpj;
	}

	public String getMod() {
		return mod;
	}

	public void setMod(final String mod) {
		this.mod = mod;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	public int getNNFIni() {
		return nNFIni;
	}

	public void setNNFIni(final int ini) {
		this.nNFIni = ini;
	}

	public int getNNFFin() {
		return nNFFin;
	}

	public void setNNFFin(final int fin) {
		this.nNFFin = fin;
	}
}
