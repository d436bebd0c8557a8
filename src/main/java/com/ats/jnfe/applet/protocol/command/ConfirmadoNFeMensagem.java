/*
 * Data-free message; only its type and inherited fields carry meaning.
 */
package com.ats.jnfe.applet.protocol.command;

/**
 * Ok
 *
 */
public class ConfirmadoNFeMensagem extends AbstractNFeMensagem{

	private static final long serialVersionUID = -7596041474610890524L;
	
}
