/*
 * Reply holding returned XML as a string, used by the factory for both web service responses and
 * signed XML.
 */
package com.ats.jnfe.applet.protocol.command;

public class XmlNFeRetorno extends AbstractNFeMensagem{

	private static final long serialVersionUID = 6556378871627048088L;
	
	private String xmlRetornado;

	public String getXmlRetornado() {
		return xmlRetornado;
	}

	public void setXmlRetornado(String xmlRetornado) {
		this.xmlRetornado = xmlRetornado;
	}
}
