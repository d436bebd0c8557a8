package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.TransportKeyStoreBean of the outside NF-e library (jnfe), which no
 * registry serves. Key store (client certificate) and trust store of the SSL transport to the SEFAZ;
 * afterPropertiesSet publishes the values set as the JSSE system properties javax.net.ssl.*.
 */
public class TransportKeyStoreBean {

	private String keyStoreProvider;
	private String keyStoreType;
	private String keyStoreUri;
	private String keyStorePassword;
	private String keyStoreAlias;
	private String trustStoreProvider;
	private String trustStoreType;
	private String trustStore;
	private String trustStorePassword;

	public void afterPropertiesSet() throws Exception {
		publica("javax.net.ssl.keyStore", keyStoreUri);
		publica("javax.net.ssl.keyStoreType", keyStoreType);
		publica("javax.net.ssl.keyStoreProvider", keyStoreProvider);
		publica("javax.net.ssl.keyStorePassword", keyStorePassword);
		publica("javax.net.ssl.trustStore", trustStore);
		publica("javax.net.ssl.trustStoreType", trustStoreType);
		publica("javax.net.ssl.trustStoreProvider", trustStoreProvider);
		publica("javax.net.ssl.trustStorePassword", trustStorePassword);
	}

	private static void publica(String propriedade, String valor) {
		if (valor != null && valor.length() > 0 && !"NONE".equals(valor)) {
			System.setProperty(propriedade, valor);
		}
	}

	public String getKeyStoreProvider() {
		return keyStoreProvider;
	}

	public void setKeyStoreProvider(String keyStoreProvider) {
		this.keyStoreProvider = keyStoreProvider;
	}

	public String getKeyStoreType() {
		return keyStoreType;
	}

	public void setKeyStoreType(String keyStoreType) {
		this.keyStoreType = keyStoreType;
	}

	public String getKeyStoreUri() {
		return keyStoreUri;
	}

	public void setKeyStoreUri(String keyStoreUri) {
		this.keyStoreUri = keyStoreUri;
	}

	public String getKeyStorePassword() {
		return keyStorePassword;
	}

	public void setKeyStorePassword(String keyStorePassword) {
		this.keyStorePassword = keyStorePassword;
	}

	public String getKeyStoreAlias() {
		return keyStoreAlias;
	}

	public void setKeyStoreAlias(String keyStoreAlias) {
		this.keyStoreAlias = keyStoreAlias;
	}

	public String getTrustStoreProvider() {
		return trustStoreProvider;
	}

	public void setTrustStoreProvider(String trustStoreProvider) {
		this.trustStoreProvider = trustStoreProvider;
	}

	public String getTrustStoreType() {
		return trustStoreType;
	}

	public void setTrustStoreType(String trustStoreType) {
		this.trustStoreType = trustStoreType;
	}

	public String getTrustStore() {
		return trustStore;
	}

	public void setTrustStore(String trustStore) {
		this.trustStore = trustStore;
	}

	public String getTrustStorePassword() {
		return trustStorePassword;
	}

	public void setTrustStorePassword(String trustStorePassword) {
		this.trustStorePassword = trustStorePassword;
	}

}
