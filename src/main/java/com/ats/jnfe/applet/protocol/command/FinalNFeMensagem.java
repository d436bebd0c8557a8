/*
 * Data-free message for the last packet; the factory's finish method creates it.
 */
package com.ats.jnfe.applet.protocol.command;

/**
 * Ultimo Pacote
 *
 */
public class FinalNFeMensagem extends AbstractNFeMensagem{

	private static final long serialVersionUID = 4917170027386003017L;

}
