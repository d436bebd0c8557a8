/*
 * Request to sign raw bytes; the factory's newSignatureRps stores the caller's array reference
 * without copying.
 */
package com.ats.jnfe.applet.protocol.command;

public class NewSignatureRPSNFSeMensagem extends AbstractNFeMensagem{

	private static final long serialVersionUID = 1500872503626572688L;
	
	private byte[] textoParaAssinar;

	public byte[] getTextoParaAssinar() {
		return textoParaAssinar;
	}

	public void setTextoParaAssinar(byte[] textoParaAssinar) {
		this.textoParaAssinar = textoParaAssinar;
	}
	
}
