/*
 * Fills in the inherited TransportKeyStoreBean key store settings from the certificate
 * configuration, then runs the superclass initialization. The certificate type decides the
 * settings. MS uses the Windows-MY store through SunMSCAPI with the alias. A3 first registers a
 * SunPKCS11 provider pointed at the configured library and then uses a pkcs11 store. Any other
 * type reads a pkcs12 file from the path. Unlike the security handler, the configuration is read
 * eagerly, during afterPropertiesSet.
 */
package com.ats.jnfe.applet.security;

import br.com.jnfe.base.TransportKeyStoreBean;

import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.jnfe.pojo.CertificadoNFeConfig;

import java.security.Provider;
import java.security.Security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link TransportKeyStoreBean} configurado a partir dos dados de configuração do certificado.
 */
public class ConfigurableTransportKeyStoreBean extends TransportKeyStoreBean {

	private static final Logger logger = LoggerFactory.getLogger(ConfigurableTransportKeyStoreBean.class);

	private PojoConfigurationService<CertificadoNFeConfig> configurationService;

	@Override
	public void afterPropertiesSet() throws Exception {
		// A missing configuration service fails here, during initialization; no field validation
		// is done in this class.
		final CertificadoNFeConfig config = this.getConfigurationService().getAsPojo();

		// A senha do certificado não é registrada no log
		logger.trace("Configuração utilizada: tipo={}, alias={}, caminho={}",
			new Object[] {config.getTipoCertificado(), config.getAlias(), config.getCaminho()});

		if (config.getTipoCertificado() == TipoCertificadoNFe.MS) {
			this.configuraMSCAPI(config);
		} else if (config.getTipoCertificado() == TipoCertificadoNFe.A3) {
			this.configuraA3(config);
		} else {
			this.configuraA1(config);
		}

		// Called last so the superclass sees the key store settings applied above.
		super.afterPropertiesSet();
	}

	private void configuraA1(final CertificadoNFeConfig config) {
		logger.debug("Configurando PKCS12 (A1)");
		this.setKeyStoreProvider("");
		this.setKeyStoreType("pkcs12");
		this.setKeyStoreUri(config.getCaminho());
		this.setKeyStorePassword(config.getSenha());
	}

	private void configuraA3(final CertificadoNFeConfig config) {
		logger.debug("Configurando PKCS11 (A3)");
		try {
            // configure returns a new provider built from the inline text, which is then
            // registered; any failure is logged and rethrown as IllegalStateException, which
            // aborts initialization.
            final Provider p = Security.getProvider("SunPKCS11").configure(this.getConfigCartao(config));
            Security.addProvider(p);
		} catch (final Exception e) {
			logger.error("Erro ao inicializar o provedor de criptografia PKCS11.", e);
			throw new IllegalStateException("Erro ao inicializar o provedor de criptografia PKCS11.", e);
		}
		// SunPKCS11 names a configured provider "SunPKCS11-" plus the name line from
		// getConfigCartao, so this value must match the "Token" written there.
		this.setKeyStoreProvider("SunPKCS11-Token");
		this.setKeyStoreType("pkcs11");
		// No key store file here: the token is reached through the provider.
		this.setKeyStoreUri("NONE");
		this.setKeyStorePassword(config.getSenha());
	}

	/**
	 * Only provider, type and alias are set; no URI or password is used for the Windows store.
	 */
	private void configuraMSCAPI(final CertificadoNFeConfig config) {
		logger.debug("Configurando MSCAPI");
		this.setKeyStoreProvider("SunMSCAPI");
		this.setKeyStoreType("Windows-MY");
		this.setKeyStoreAlias(config.getAlias());
	}

	/**
	 * Builds the inline PKCS11 configuration from the path, read here as the native library; for a
	 * path L it returns "--name = Token\nlibrary = L\nshowInfo = true".
	 */
	private String getConfigCartao(final CertificadoNFeConfig config) {
		logger.debug("Entrando em getConfigCartao()");

        final String nomeDLL = config.getCaminho();
        logger.debug("Caminho da DLL: {}", nomeDLL);

        final StringBuilder sb = new StringBuilder();
        sb.append("name = ").append("Token");
        sb.append("\nlibrary = ").append(nomeDLL);
        sb.append("\nshowInfo = true");

        // Provider.configure reads an inline configuration when it starts with "--".
		return "--" + sb.toString();
    }

	public PojoConfigurationService<CertificadoNFeConfig> getConfigurationService() {
		if (this.configurationService == null) {
			throw new ConfigurationException("Serviço de configuração não informado.");
		}
		return this.configurationService;
	}

	public void setConfigurationService(final PojoConfigurationService<CertificadoNFeConfig> configurationService) {
		this.configurationService = configurationService;
	}

}
