package com.ats.jnfe.applet.protocol.command;

/**
 * Web service call request to a given url and SOAP action. The payload is XML text.
 */
public class SendReceiveUrlNFeMensagem extends AbstractNFeMensagem {

	private static final long serialVersionUID = 1L;

	private String url;
	private String soapAction;
	private String requestPayload;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	public String getRequestPayload() {
		return requestPayload;
	}

	public void setRequestPayload(String requestPayload) {
		this.requestPayload = requestPayload;
	}
}
