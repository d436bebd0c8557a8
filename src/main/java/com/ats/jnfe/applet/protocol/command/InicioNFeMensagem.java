/*
 * Data-free message whose meaning lies in its type and inherited fields.
 */
package com.ats.jnfe.applet.protocol.command;

public class InicioNFeMensagem extends AbstractNFeMensagem {

	private static final long serialVersionUID = -5006106065784008993L;
	
}
