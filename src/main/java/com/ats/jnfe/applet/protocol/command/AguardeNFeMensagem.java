/*
 * Carries no data beyond the inherited transaction number and protocol version.
 */
package com.ats.jnfe.applet.protocol.command;

/**
 * Aguarde...
 *
 */
public class AguardeNFeMensagem extends AbstractNFeMensagem{

	private static final long serialVersionUID = 6564021547847947685L;

}
