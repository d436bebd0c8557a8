package br.com.jnfe.base.service;

import java.security.PrivateKey;
import java.security.cert.Certificate;

import org.w3c.dom.Element;

/**
 * Stand-in for br.com.jnfe.base.service.SecurityCallBack of the outside NF-e library (jnfe), which no
 * registry serves. The work done with the certificate and private key a {@link SecurityHandler}
 * unlocks.
 */
public interface SecurityCallBack {

	void doInSecurityContext(Element parentElement, Element elementToSign, Certificate certificate, PrivateKey privateKey);

	byte[] doInSecurityContext(byte[] textoParaAssinar, Certificate certificate, PrivateKey privateKey);
}
