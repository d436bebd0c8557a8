package br.com.jnfe.base.service;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import org.w3c.dom.Element;

/**
 * Stand-in for br.com.jnfe.base.service.Pkcs12SecurityHandlerBean of the outside NF-e library (jnfe),
 * which no registry serves. Reads a PKCS#12 (A1) file and hands the key of the alias to the callback.
 */
public class Pkcs12SecurityHandlerBean extends AbstractSecurityHandlerBean {

	private String alias;

	private char[] password;

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	/** Abre o arquivo PKCS#12 de location com a senha. */
	public void afterPropertiesSet() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = getLocation().getInputStream();
		try {
			ks.load(in, password);
		} finally {
			in.close();
		}
		if (!ks.isKeyEntry(alias)) {
			throw new IllegalArgumentException("Não existe chave privada para o alias '" + alias + "' em " + getLocation());
		}
		setKeyStore(ks);
	}

	public void handle(Element parentElement, Element elementToSign, SecurityCallBack action) {
		action.doInSecurityContext(parentElement, elementToSign, certificado(), chave());
	}

	public byte[] handleRps(byte[] textoParaAssinar, SecurityCallBack action) {
		return action.doInSecurityContext(textoParaAssinar, certificado(), chave());
	}

	private Certificate certificado() {
		try {
			Certificate certificate = getKeyStore().getCertificate(alias);
			validaCertificado(certificate);
			return certificate;
		} catch (java.security.KeyStoreException e) {
			throw new IllegalArgumentException("Impossível recuperar credenciais", e);
		}
	}

	private PrivateKey chave() {
		try {
			return (PrivateKey) getKeyStore().getKey(alias, password);
		} catch (Exception e) {
			throw new IllegalArgumentException("Impossível recuperar credenciais", e);
		}
	}
}
