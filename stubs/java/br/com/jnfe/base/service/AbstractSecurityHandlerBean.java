package br.com.jnfe.base.service;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import org.springframework.core.io.Resource;

/**
 * Stand-in for br.com.jnfe.base.service.AbstractSecurityHandlerBean of the outside NF-e library
 * (jnfe), which no registry serves. Holds the key store and where it was read from, and checks the
 * certificate's validity.
 */
public abstract class AbstractSecurityHandlerBean implements SecurityHandler {

	private KeyStore keyStore;

	private Resource location;

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(KeyStore keyStore) {
		this.keyStore = keyStore;
	}

	public Resource getLocation() {
		return location;
	}

	public void setLocation(Resource location) {
		this.location = location;
	}

	/**
	 * @throws IllegalStateException se o certificado X.509 está vencido ou ainda não é válido
	 */
	protected void validaCertificado(Certificate certificate) {
		if (certificate instanceof X509Certificate) {
			X509Certificate x509 = (X509Certificate) certificate;
			try {
				x509.checkValidity();
			} catch (CertificateExpiredException e) {
				throw new IllegalStateException("Certificado vencido em " + x509.getNotAfter() + ".", e);
			} catch (CertificateNotYetValidException e) {
				throw new IllegalStateException("Certificado válido somente a partir de " + x509.getNotBefore() + ".", e);
			}
		}
	}
}
