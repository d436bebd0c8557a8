/*
 * Request to sign XML: holds the document serialized to text and the name of the tag to sign,
 * filled by the factory's newSignature from a DOM element.
 */
package com.ats.jnfe.applet.protocol.command;

public class NewSignatureNFeMensagem extends AbstractNFeMensagem{

	private static final long serialVersionUID = 1500872503626572688L;
	
	private String xml;
	private String tagToSign;
	
	public String getXml() {
		return xml;
	}
	
	public void setXml(String xml) {
		this.xml = xml;
	}
	
	public String getTagToSign() {
		return tagToSign;
	}
	
	public void setTagToSign(String tagToSign) {
		this.tagToSign = tagToSign;
	}
	
}
