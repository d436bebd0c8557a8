/*
 * Gets a private key and its certificate from a PKCS#11 key store opened through the installed
 * provider named "SunPKCS11-Token", and hands them to a SecurityCallBack that does the signing.
 * afterPropertiesSet opens the store through loadKeyStore only when both alias and password are
 * set. loadKeyStore stores the result in the superclass, while the public setKeyStore refuses any
 * outside assignment. The two signing calls, handle for XML elements and handleRps for raw bytes,
 * each unlock the entry for alias with the password, run validaCertificado and then call the
 * callback, so the store must be loaded before either is used.
 */
package com.ats.jnfe.service.comunicacao.impl;

import br.com.jnfe.base.service.AbstractSecurityHandlerBean;
import br.com.jnfe.base.service.SecurityCallBack;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.exception.ValidationException;
import com.ats.jnfe.exception.NfeConfigurationException;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.w3c.dom.Element;

public class Pkcs11SecurityHandlerBean extends AbstractSecurityHandlerBean {

	protected static final Logger logger = LoggerFactory.getLogger(Pkcs11SecurityHandlerBean.class);
	/**
	 * Name of the key store entry; loadKeyStore throws NfeConfigurationException if the opened
	 * store has no such alias.
	 */
	private String alias;

	/**
	 * PIN used both to load the store and to unlock the entry; while it is null or empty,
	 * afterPropertiesSet skips opening the store.
	 */
	private char[] password;

	public Pkcs11SecurityHandlerBean() {
	}

	/**
	 * Because the password is converted with toCharArray, a null password here throws
	 * NullPointerException.
	 */
	public Pkcs11SecurityHandlerBean(String alias, String password) {
		this.alias = alias;
		this.password = password.toCharArray();
	}

	/**
	 * Failures while getting the entry surface as IllegalArgumentException, including an unknown
	 * alias, where the entry comes back null and getPrivateKey fails; only ValidationException
	 * passes through unchanged.
	 */
	@Override
	public void handle(Element sourceElement, Element elementToSign,
			SecurityCallBack action) {
		try {

			// Obtem o par, contendo certificado e chave privada
			PrivateKeyEntry pkEntry = unlockPkEntry();
			// Obtem a chave privada
			PrivateKey privateKey = pkEntry.getPrivateKey();
			// Obtem o certificado
			Certificate certificate = pkEntry.getCertificate();

			// Runs before the callback, so a ValidationException raised here stops the signing and
			// reaches the caller as is.
			validaCertificado(certificate);
			// Chama o método que assina
			action.doInSecurityContext(sourceElement, elementToSign,
					certificate, privateKey);

		} catch (ValidationException ve) {
			throw ve;
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"Impossível recuperar credenciais", e);
		}
	}

	public X509Certificate getCertificate() throws NoSuchAlgorithmException,
			UnrecoverableEntryException, KeyStoreException {
		return (X509Certificate) unlockPkEntry().getCertificate();
	}

	private PrivateKeyEntry unlockPkEntry() throws NoSuchAlgorithmException,
			UnrecoverableEntryException, KeyStoreException {

		KeyStore keystore = getKeyStore();
		logger.debug("Pronto para recuperar a entrada {} no aramzém '{}'.",
				keystore, alias);
		// The cast assumes the alias names a private key entry; KeyStore.getEntry returns null for
		// an unknown alias, so callers fail only when they use the result.
		PrivateKeyEntry pkEntry = (PrivateKeyEntry) keystore.getEntry(alias,
				new KeyStore.PasswordProtection(password));
		logger.debug("Recuperada a entrada usando o alias: '{}'.", alias);
		return pkEntry;

	}

	/**
	 * With alias or password missing, this only warns and leaves the store unopened until
	 * loadKeyStore is called explicitly.
	 */
	public void afterPropertiesSet() throws Exception {
		logger.info("Inicializando o SecurityHandler p/PKCS11");
		if (alias == null || alias.isEmpty()) {
			logger.warn("Alias (apelido) não inicializado, armazém não será aberto agora.");
		} else if (password == null || password.length <= 0) {
			logger.warn("Senha não inicializada, armazém não será aberto agora.");
		} else {
			loadKeyStore();
		}
	}

	/**
	 * Abre o certificado com as configurações atuais
	 */
	public void loadKeyStore() {
		logger.debug("Entrando em loadKeyStore()");

		// Obtém o provider instalado
		try {
			// If no provider of this name is installed, getProvider returns null and
			// KeyStore.getInstance throws IllegalArgumentException, which the last catch turns
			// into NfeConfigurationException.
			Provider p = Security.getProvider("SunPKCS11-Token");
			KeyStore ksKeys = KeyStore.getInstance("pkcs11", p);

			// 1. a senha pode ser nula por enquanto.
			ksKeys.load(null, password);
			// Calls the superclass directly because this class's setKeyStore override always
			// throws.
			super.setKeyStore(ksKeys);
			logger.info("Aberto armazém {} localizado em {}.", ksKeys,
					getLocation());

			// Checking the alias right after loading makes a wrong alias fail at startup rather
			// than at the first signature.
			if (!getKeyStore().containsAlias(alias)) {
				logger.warn("Não existe o alias '{}' em {}.", alias,
						getLocation());
				throw new NfeConfigurationException(
						MessageFormat
								.format("Não existe o alias \"{0}\" no armazém de certificado configurado.",
										alias));
			}

		} catch (FileNotFoundException e) {
			// A missing store only logs a warning and returns, leaving the key store unset.
			logger.warn("Armazém não localizado em {}.", getLocation());
		} catch (NfeConfigurationException e) {
			// Rewrapping here keeps the alias error from reaching the generic catch below, which
			// would replace its message.
			throw new NfeConfigurationException(e.getLocalizedMessage(), e);
		} catch (Exception e) {
			logger.warn("Erro ao abrir armazém localizado em {}.",
					getLocation(), e);
			throw new NfeConfigurationException(
					"Não foi possível carregar o certificado. Favor, conferir as configurações.",
					e);
		}
	}

	private InputStream getConfigCartao() {
		logger.debug("Entrando em getConfigCartao()");
		Resource loc = getLocation();
		String nomeDLL = loc instanceof FileSystemResource ? ((FileSystemResource) loc)
				.getFile().getAbsolutePath() : loc.getFilename();
		StringBuilder sb = new StringBuilder();
		sb.append("name = ").append("Token");
		sb.append("\nlibrary = ").append(nomeDLL);
		sb.append("\nshowInfo = true");
		try {
			return new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeIOException("Erro ao montar a configuração.", e);
		}
	}

	/**
	 * @throws IllegalArgumentException
	 *             para tentativa de atribuir uma keystore.
	 */
	@Override
	public void setKeyStore(KeyStore keyStore) {
		// Always throws, so the store can only come from loadKeyStore.
		throw new IllegalArgumentException(
				"Utilize alias, password e location para estabelecer um armazém.");
	}

	/**
	 * @param alias
	 *            the alias to set
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(char[] password) {
		this.password = password;
	}

	/**
	 * Follows the same credential path as handle, but the callback signs a byte array and its
	 * result is returned.
	 */
	@Override
	public byte[] handleRps(byte[] textoParaAssinar, SecurityCallBack action) {
		try {
			// Obtem o par, contendo certificado e chave privada
			PrivateKeyEntry pkEntry = unlockPkEntry();
			// Obtem a chave privada
			PrivateKey privateKey = pkEntry.getPrivateKey();
			// Obtem o certificado
			Certificate certificate = pkEntry.getCertificate();

			validaCertificado(certificate);
			// Chama o método que assina
			return action.doInSecurityContext(textoParaAssinar,
					certificate, privateKey);

		} catch (ValidationException ve) {
			throw ve;
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"Impossível recuperar credenciais", e);
		}
	}
}
