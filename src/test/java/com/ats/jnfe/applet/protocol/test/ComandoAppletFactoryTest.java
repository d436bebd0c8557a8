/*
 * Calls ComandoAppletNFeFactoryImpl's sendAndReceive and retornoSendAndReceive and only logs the
 * results. Nothing is asserted, so these tests fail only when a call throws.
 */
package com.ats.jnfe.applet.protocol.test;

import com.ats.framework.util.IOUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.protocol.command.SendReceiveNFeMensagem;
import com.ats.jnfe.applet.protocol.command.XmlNFeRetorno;
import com.ats.jnfe.applet.protocol.impl.ComandoAppletNFeFactoryImpl;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.service.comunicacao.test.NfeXmlServiceIntegrationTest;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComandoAppletFactoryTest {

	private static final Logger logger = LoggerFactory.getLogger(ComandoAppletFactoryTest.class);

	private ComandoAppletNFeFactoryImpl factory;

	@Before
	public void setUp() throws Exception {
		this.factory = new ComandoAppletNFeFactoryImpl();
	}

	@Test
	public void testSendAndReceive() {
		ServicoWeb sw = new ServicoWeb();

		sw.setUri("http://www.xpto.com");

		// The request body is the enviNFe resource; the finally block closes the stream even if
		// sendAndReceive throws.
		InputStream in = this.enviNFeStreeam();
		try {
			SendReceiveNFeMensagem msg = this.factory.sendAndReceive(sw, new StreamSource(in));

			LogUtil.debugDumpXML(logger, "Retorno de testSendAndReceive", msg);
		} finally {
			IOUtil.fecha(in);
		}
	}

	/**
	 * The resource path is resolved relative to NfeXmlServiceIntegrationTest's package, not this
	 * class's, so the file must sit beside that class.
	 */
	private InputStream enviNFeStreeam() {
		return NfeXmlServiceIntegrationTest.class.getResourceAsStream("resource/enviNFe.xml");
	}

	/**
	 * Covers two inputs: a minimal literal XML string, then the full enviNFe document copied into
	 * a String.
	 */
	@Test
	public void testRetornoSendAndReceive() {
		XmlNFeRetorno xml = new XmlNFeRetorno();
		xml.setXmlRetornado("<hello><test></test></hello>");
		Source ret = this.factory.retornoSendAndReceive(xml);
		logger.debug("Retorno de retornoSendAndReceive:\n{}", ret);

		xml = new XmlNFeRetorno();
		InputStream in = this.enviNFeStreeam();
		try {
			// The stream is copied into a String, so it can be closed before the second factory
			// call.
			xml.setXmlRetornado(XMLUtil.toString(new StreamSource(in)));
		} finally {
			IOUtil.fecha(in);
		}
		ret = this.factory.retornoSendAndReceive(xml);
		logger.debug("Retorno de retornoSendAndReceive:\n{}", ret);
	}

}
