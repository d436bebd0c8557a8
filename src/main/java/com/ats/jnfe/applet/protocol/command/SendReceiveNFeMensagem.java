/*
 * Request to send a payload to a web service: the XML request body as text plus a ServicoWeb
 * descriptor. The factory rebuilds that descriptor, with null as its first constructor argument
 * and cUf copied over, before storing it here.
 */
package com.ats.jnfe.applet.protocol.command;

import com.ats.jnfe.pojo.auxiliar.ServicoWeb;

public class SendReceiveNFeMensagem extends AbstractNFeMensagem{
	
	private static final long serialVersionUID = 2581548740765067028L;
	
	private ServicoWeb servico;
	private String requestPayload;
	
	public ServicoWeb getServico() {
		return servico;
	}
	
	public void setServico(ServicoWeb servico) {
		this.servico = servico;
	}
	
	public String getRequestPayload() {
		return requestPayload;
	}
	
	public void setRequestPayload(String requestPayload) {
		this.requestPayload = requestPayload;
	}
	
}
