/*
 * Reply holding signed bytes; the factory's retornoNewSignatureRps stores the caller's array
 * reference as given, without copying.
 */
package com.ats.jnfe.applet.protocol.command;

public class ArrayByteNFeRetorno extends AbstractNFeMensagem{

	private static final long serialVersionUID = 7729551989996039802L;

	private byte[] assinaturaRetorno;
	
	public byte[] getAssinaturaRetorno() {
		return assinaturaRetorno;
	}
	
	public void setAssinaturaRetorno(byte[] assinaturaRetorno) {
		this.assinaturaRetorno = assinaturaRetorno;
	}
}
