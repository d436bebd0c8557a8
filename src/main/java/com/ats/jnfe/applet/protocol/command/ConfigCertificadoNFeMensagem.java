/*
 * Data-free message; the factory's configuraCertificado returns a new one.
 */
package com.ats.jnfe.applet.protocol.command;

public class ConfigCertificadoNFeMensagem extends AbstractNFeMensagem{
	
	private static final long serialVersionUID = 3131926698047997254L;
	
}
