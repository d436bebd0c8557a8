/*
 * Checks that handle runs without exception against a real certificate store. One test uses a
 * MscapiSecurityHandlerBean configured by alias alone, the other a ConfigurableSecurityHandlerBean
 * fed by a mocked configuration service. Both pass null elements and a callback that does nothing,
 * so they exercise credential lookup but not signing.
 */
package com.ats.jnfe.service.comunicacao.test;

import br.com.jnfe.base.service.SecurityCallBack;

import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.jnfe.applet.security.ConfigurableSecurityHandlerBean;
import com.ats.jnfe.pojo.CertificadoNFeConfig;
import com.ats.jnfe.service.comunicacao.impl.MscapiSecurityHandlerBean;

import java.security.PrivateKey;
import java.security.cert.Certificate;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

public class MscapiSecurityHandlerBeanIntegrationTest {

	private Mockery mockery;
	private MscapiSecurityHandlerBean bean;

	@Before
	public void setUp() throws Exception {
		bean = new MscapiSecurityHandlerBean();
		bean.setAlias("EMPRESA FICTICIA SA:12345678000199");
		// Called after setAlias, so the bean initializes with the alias already in place.
		bean.afterPropertiesSet();
		this.mockery = new Mockery();
	}

	@Test
	public void testHandle() {
		// The test passes if no exception escapes; neither callback method inspects what it
		// receives.
		bean.handle(null, null, new SecurityCallBack() {

			@Override
			public void doInSecurityContext(Element parentElement,
					Element elementToSign, Certificate certificate,
					PrivateKey privateKey) {

			}

			@Override
			public byte[] doInSecurityContext(byte[] textoParaAssinar, Certificate certificate, PrivateKey privateKey) {
				return null;
			}
		});
	}

	@Test
	public void testHandleConfigurable() {
		final ConfigurableSecurityHandlerBean bean = new ConfigurableSecurityHandlerBean();
		final PojoConfigurationService<CertificadoNFeConfig> configurationService = mockery
				.mock(PojoConfigurationService.class);
		CertificadoNFeConfig config = new CertificadoNFeConfig();
		// Uses TipoCertificadoNFe.MS with the same alias as setUp, so both tests look up the same
		// certificate.
		config.setTipoCertificado(TipoCertificadoNFe.MS);
		config.setAlias("EMPRESA FICTICIA SA:12345678000199");
		bean.setConfigurationService(configurationService);

		mockery.checking(new Expectations() {
			{
				// The bean must read its configuration at least once during handle; otherwise
				// assertIsSatisfied below fails.
				atLeast(1).of(configurationService).getAsPojo();
				will(returnValue(config));
			}
		});
		bean.handle(null, null, new SecurityCallBack() {

			@Override
			public void doInSecurityContext(Element parentElement,
					Element elementToSign, Certificate certificate,
					PrivateKey privateKey) {

			}

			@Override
			public byte[] doInSecurityContext(byte[] textoParaAssinar,
					Certificate certificate, PrivateKey privateKey) {
				return null;
			}
		});
		mockery.assertIsSatisfied();
	}

}
