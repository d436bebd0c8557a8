/*
 * Builds a ConfigurableTransportKeyStoreBean from the same encrypted certificate configuration
 * plus a truststore under the user's home, then opens an HTTPS connection to a remote NF-e status
 * service. The test passes if initialization and connect do not throw, and it needs real
 * certificate files and network access.
 */
package com.ats.jnfe.applet.security.test;

import com.ats.framework.service.config.impl.EncryptedFilePojoConfigurationService;
import com.ats.jnfe.applet.security.ConfigurableTransportKeyStoreBean;
import com.ats.jnfe.pojo.CertificadoNFeConfig;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import org.junit.Before;
import org.junit.Test;

public class ConfigurableTransportKeyStoreBeanIntegrationTest {

	@Before
	public void setUp() throws Exception {
	}

	@Test
	public void testCriacao() throws Exception {
		final String userHome = System.getProperty("user.home");
		final String caminho = userHome+"/.com.ats.jnfe/cert.config.dat";
		final String caminhoTrustStore = userHome+"/.com.ats.jnfe/app/truststore_nfe.jks";
		final EncryptedFilePojoConfigurationService<CertificadoNFeConfig> configurationService = new EncryptedFilePojoConfigurationService<CertificadoNFeConfig>();
		configurationService.setClassePojo(CertificadoNFeConfig.class);
		configurationService.setArquivo(new File(caminho));

		final ConfigurableTransportKeyStoreBean keyStoreBean = new ConfigurableTransportKeyStoreBean();
		keyStoreBean.setConfigurationService(configurationService);
		keyStoreBean.setTrustStore(caminhoTrustStore);
		// Called by hand because no container is involved; this is where the key store settings
		// are chosen and applied.
		keyStoreBean.afterPropertiesSet();

		final URL url = new URL("https://homologacao.nfe.sefazvirtual.rs.gov.br/ws/NfeStatusServico/NfeStatusServico2.asmx?op=nfeStatusServicoNF2");
		final URLConnection conn = url.openConnection();
		// Only the connection is opened; no response is read or checked.
		conn.connect();
	}

}
