/*
 * Signs XML elements and RPS text by handing each call to a certificate-specific handler that is
 * built from a configuration object the first time it is needed. The first call to handle or
 * handleRps goes through the synchronized getSecurityHandler, which reads the configuration once,
 * validates it and picks the MSCAPI, PKCS11 (A3) or PKCS12 (A1) builder. Later calls reuse that
 * same handler. afterPropertiesSet only clears the cached handler, so the configuration service
 * has to be set before the first signing call rather than before initialization.
 */
package com.ats.jnfe.applet.security;

import br.com.jnfe.base.service.Pkcs12SecurityHandlerBean;
import br.com.jnfe.base.service.SecurityCallBack;
import br.com.jnfe.base.service.SecurityHandler;

import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.util.ValidationDSL;
import com.ats.jnfe.exception.NfeConfigurationException;
import com.ats.jnfe.pojo.CertificadoNFeConfig;
import com.ats.jnfe.service.comunicacao.impl.MscapiSecurityHandlerBean;
import com.ats.jnfe.service.comunicacao.impl.Pkcs11SecurityHandlerBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.FileSystemResource;
import org.w3c.dom.Element;

/**
 * Implementação de {@link SecurityHandler} que utiliza dados de
 * configuração do certificado para a construção do handler real.
 */
public class ConfigurableSecurityHandlerBean implements SecurityHandler, InitializingBean {

	private static final Logger logger = LoggerFactory.getLogger(ConfigurableSecurityHandlerBean.class);

	/**
	 * Source of the certificate configuration; if it is still null on first use,
	 * getConfigurationService throws ConfigurationException.
	 */
	private PojoConfigurationService<CertificadoNFeConfig> configurationService;

	/**
	 * Cached delegate, null until first use; it is built only while null, so later configuration
	 * changes apply only after it is reset to null.
	 */
	private SecurityHandler securityHandler;

	/**
	 * Nothing is built here, so a missing or invalid configuration surfaces on the first signing
	 * call and not during bean startup.
	 */
	public void afterPropertiesSet() throws Exception {
		//Inicialmente configurado para criar o SecurityHandler na primeira chamada
		this.securityHandler = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void handle(final Element parentElement, final Element elementToSign, final SecurityCallBack action) {
		getSecurityHandler().handle(parentElement, elementToSign, action);
	}

	/**
	 * {@inheritDoc}
	 */
	public byte[] handleRps(final byte[] textoParaAssinar, final SecurityCallBack action) {
		return getSecurityHandler().handleRps(textoParaAssinar, action);
	}

	/**
	 * Synchronized so concurrent first calls build a single handler; if building throws, the field
	 * is never assigned and the next call tries again.
	 */
	private synchronized SecurityHandler getSecurityHandler() {
		if (this.securityHandler == null) {
			this.inicializaSecurityHandler();
		}
		return this.securityHandler;
	}

	private void inicializaSecurityHandler() {
		try {
			final CertificadoNFeConfig config = this.getConfigurationService().getAsPojo();

			// A senha do certificado não é registrada no log
			logger.trace("Configuração utilizada: tipo={}, alias={}, caminho={}",
				new Object[] {config.getTipoCertificado(), config.getAlias(), config.getCaminho()});

			// Type and alias are required for every certificate type; the path is required for
			// every type except MS, because montaMSCAPI uses only the alias.
			final ValidationDSL validation = new ValidationDSL()
				.naoNulo("tipo do certificado", config.getTipoCertificado())
				.naoVazio("alias do certificado", config.getAlias());
			if (config.getTipoCertificado() != TipoCertificadoNFe.MS) {
				validation.naoVazio("caminho do certificado", config.getCaminho());
			}
			// Failures are reported through NfeConfigurationException, the class passed in here.
			validation.valida(NfeConfigurationException.class);

			// Any type other than MS or A3 falls through to the PKCS12 (A1) builder; for example,
			// type A1 reaches the else branch.
			if (config.getTipoCertificado() == TipoCertificadoNFe.MS) {
				this.securityHandler = this.montaMSCAPI(config);
			} else if (config.getTipoCertificado() == TipoCertificadoNFe.A3) {
				this.securityHandler = this.montaA3(config);
			} else {
				this.securityHandler = this.montaA1(config);
			}
		} catch (final NfeConfigurationException e) {
			throw e;
		} catch (final Exception e) {
			throw new BeanCreationException("Erro ao inicializar o SecurityHandler", e);
		}
	}

	/**
	 * The path is read as a PKCS12 file on disk, and the password is passed as a char array;
	 * afterPropertiesSet is called by hand because this bean is created here, outside any
	 * container.
	 */
	private SecurityHandler montaA1(final CertificadoNFeConfig config) throws Exception {
		logger.debug("Utilizando PKCS12 (A1)");
		final Pkcs12SecurityHandlerBean sec = new Pkcs12SecurityHandlerBean();

		sec.setLocation(new FileSystemResource(config.getCaminho()));
		sec.setAlias(config.getAlias());
		sec.setPassword(config.getSenha().toCharArray());
		logger.debug("Pronto para inicializar {}", sec);

		sec.afterPropertiesSet();
		return sec;
	}

	/**
	 * Built the same way as A1, with the configured path given as the location of the PKCS11 bean.
	 */
	private SecurityHandler montaA3(final CertificadoNFeConfig config) throws Exception {
		logger.debug("Utilizando PKCS11 (A3)");
		final Pkcs11SecurityHandlerBean sec = new Pkcs11SecurityHandlerBean();

		sec.setLocation(new FileSystemResource(config.getCaminho()));
		sec.setAlias(config.getAlias());
		sec.setPassword(config.getSenha().toCharArray());
		logger.debug("Pronto para inicializar {}", sec);

		sec.afterPropertiesSet();
		return sec;
	}

	/**
	 * Uses only the alias, with no path or password.
	 */
	private SecurityHandler montaMSCAPI(final CertificadoNFeConfig config) throws Exception {
		logger.debug("Utilizando MSCAPI");
		final MscapiSecurityHandlerBean sec = new MscapiSecurityHandlerBean();

		sec.setAlias(config.getAlias());
		sec.afterPropertiesSet();
		return sec;
	}

	/**
	 * Fails fast with ConfigurationException instead of returning null.
	 */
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
