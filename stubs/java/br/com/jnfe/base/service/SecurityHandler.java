package br.com.jnfe.base.service;

import org.w3c.dom.Element;

/**
 * Stand-in for br.com.jnfe.base.service.SecurityHandler of the outside NF-e library (jnfe), which no
 * registry serves. Unlocks a certificate and its private key and hands them to a callback.
 */
public interface SecurityHandler {

	void handle(Element parentElement, Element elementToSign, SecurityCallBack action);

	byte[] handleRps(byte[] textoParaAssinar, SecurityCallBack action);
}
