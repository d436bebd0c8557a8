/*
 * Checks that NFSeGravacaoServiceImpl.traduzStatus turns NFS-e return codes into StatusInternoNFe
 * values, always passing an empty second argument.
 */
package com.ats.jnfe.applet.server.test;

import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.jnfe.applet.server.impl.NFSeGravacaoServiceImpl;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class NFSeGravacaoServiceTest {

	private NFSeGravacaoServiceImpl service;
	
	@Before
	public void setUp() {
		this.service = new NFSeGravacaoServiceImpl();
	}
	
	@Test
	public void testTraduzStatus() {
		// Codes "0" and "86" both fall to NAO_CATALOGADO, while "180", "E10" and "E79" map to
		// processing, duplicate and cancelled.
		Assert.assertEquals(StatusInternoNFe.NAO_CATALOGADO, this.service.traduzStatus("0", ""));
		Assert.assertEquals(StatusInternoNFe.NAO_CATALOGADO, this.service.traduzStatus("86", ""));
		Assert.assertEquals(StatusInternoNFe.EM_PROCESSAMENTO, this.service.traduzStatus("180", ""));
		Assert.assertEquals(StatusInternoNFe.DUPLICADA, this.service.traduzStatus("E10", ""));
		Assert.assertEquals(StatusInternoNFe.CANCELADA, this.service.traduzStatus("E79", ""));
	}
}
