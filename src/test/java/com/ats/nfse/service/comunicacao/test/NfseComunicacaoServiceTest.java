/*
 * Builds a reflective handle to the private montaPayload method of NfseComunicacaoServiceImpl and
 * checks that it returns a document for the Contagem production RecepcionarLoteRpsRequest command
 * wrapping a minimal <X/> body.
 */
package com.ats.nfse.service.comunicacao.test;

import br.com.jnfe.base.TpAmb;

import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.impl.NfseComunicacaoServiceImpl;
import com.google.common.base.Function;

import java.lang.reflect.InvocationTargetException;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

public class NfseComunicacaoServiceTest {

	private NfseComunicacaoServiceImpl service;
	private Function<Object[], Document>		metodoMontaPayload;
	
	@Before
	public void setUp() throws Exception {
		service = new NfseComunicacaoServiceImpl();
		// The parameter types must match montaPayload's signature in order (String, MunicipioNfse,
		// TpAmb, Document); the handle is rebuilt for each test's fresh service.
		metodoMontaPayload = ClassUtil.metodoPrivadoExecutavel(service, Document.class, "montaPayload", new Class[] {String.class, MunicipioNfse.class, TpAmb.class, Document.class});
	}

	@After
	public void tearDown() throws Exception {
	}
	
	@Test
	public void testMontaPayloadContagem() throws Throwable {
		Document xmlEnviar = XMLUtil.toDocument("<X/>");
		
		Document payload = montaPayload("RecepcionarLoteRpsRequest", MunicipioNfse.CONTAGEM, TpAmb.PRODUCAO, xmlEnviar);
		
		Assert.assertNotNull(payload);
	}

	/**
	 * Packs the arguments in that same order.
	 */
	private Document montaPayload(String comando, MunicipioNfse municipio, TpAmb ambiente, Document xml) throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		return metodoMontaPayload.apply(new Object[] {comando, municipio, ambiente, xml});
	}

}
