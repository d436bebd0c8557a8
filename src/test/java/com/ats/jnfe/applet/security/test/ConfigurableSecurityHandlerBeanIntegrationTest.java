/*
 * Integration test that loads the certificate configuration from an encrypted file under the
 * user's home and signs each "b" element of a tiny document through
 * ConfigurableSecurityHandlerBean. The callback only logs the certificate it receives.
 * afterPropertiesSet is never called, which is enough here because the handler builds its delegate
 * on the first handle call. The test needs a valid configuration file and certificate on the
 * machine running it.
 */
package com.ats.jnfe.applet.security.test;

import br.com.jnfe.base.service.SecurityCallBack;

import com.ats.framework.service.config.impl.EncryptedFilePojoConfigurationService;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.security.ConfigurableSecurityHandlerBean;
import com.ats.jnfe.pojo.CertificadoNFeConfig;

import java.io.File;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigurableSecurityHandlerBeanIntegrationTest {

	private static final Logger logger = LoggerFactory.getLogger(ConfigurableSecurityHandlerBeanIntegrationTest.class);

	@Before
	public void setUp() throws Exception {
	}

	@Test
	public void testCarregamento() {
		// The configuration file is expected under the user's home directory, in a hidden
		// application folder.
		final String caminho = System.getProperty("user.home")+"/.com.ats.jnfe/cert.config.dat";
		final EncryptedFilePojoConfigurationService<CertificadoNFeConfig> configurationService = new EncryptedFilePojoConfigurationService<CertificadoNFeConfig>();
		configurationService.setClassePojo(CertificadoNFeConfig.class);
		configurationService.setArquivo(new File(caminho));

		final ConfigurableSecurityHandlerBean securityHandler = new ConfigurableSecurityHandlerBean();
		securityHandler.setConfigurationService(configurationService);

		final Document doc = XMLUtil.toDocument("<a><b></b></a>");
		final NodeList bs = doc.getElementsByTagName("b");
		// The document has one "b", so the loop runs once, and that first handle call triggers
		// reading the configuration and building the delegate.
		for (int i = 0; i < bs.getLength(); i++) {
			final Element elementToSign = (Element)bs.item(i);
			final Element parentElement = (Element)elementToSign.getParentNode();
			securityHandler.handle(parentElement, elementToSign, new SecurityCallBack() {
				public void doInSecurityContext(final Element parentElement, final Element elementToSigne, final Certificate certificate, final PrivateKey privateKey) {
					logger.info("Certificado: {}", certificate);
				}
				// The RPS callback returns null; only handle is exercised, so it is never reached.
				public byte[] doInSecurityContext(final byte[] textoParaAssinar, final Certificate certificate, final PrivateKey privateKey) {
					return null;
				}
			});
		}
	}

}
