package com.ats.jnfe.pojo.auxiliar;

import java.util.Arrays;

/**
 * Retorno referente a uma NF-e: chave de acesso e Digest Value da NF-e processada, além do
 * protocolo e da situação herdados.
 */
public abstract class RetNFe extends AbstractRetProt {

	private static final long serialVersionUID = 1L;

	private String chNFe;
	private byte[] digVal;

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	public byte[] getDigVal() {
		return digVal;
	}

	public void setDigVal(byte[] digVal) {
		this.digVal = digVal;
	}

	/**
	 * Dois retornos são iguais quando se referem à mesma chave de acesso e ao mesmo protocolo.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof RetNFe)) {
			return false;
		}
		RetNFe o = (RetNFe) other;
		return Arrays.equals(new Object[] {getChNFe(), getNProt()}, new Object[] {o.getChNFe(), o.getNProt()});
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] {getChNFe(), getNProt()});
	}
}
