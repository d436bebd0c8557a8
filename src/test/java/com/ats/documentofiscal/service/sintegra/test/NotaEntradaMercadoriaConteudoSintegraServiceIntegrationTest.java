/*
 * Integration tests for the bean named notaEntradaMercadoriaConteudoSintegraService. Each test
 * builds an empty content with a date period, runs the service, logs the result and asserts that
 * no messages were recorded. The first test then runs the product service over the same content
 * object, so product generation works on the records the first service already added.
 */
package com.ats.documentofiscal.service.sintegra.test;

import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import org.apache.log4j.Logger;

public class NotaEntradaMercadoriaConteudoSintegraServiceIntegrationTest extends BaseTestCase {

	private static final Logger logger = 
		Logger.getLogger(NotaEntradaMercadoriaConteudoSintegraServiceIntegrationTest.class);
	
	public void testPreencheValoresNota() {
		ConteudoSintegraService service = this.getService();
		ConteudoSintegra conteudo = new ConteudoSintegra();
		conteudo.getFiltro().getPeriodo().setDataInicio(DateUtil.stringParaData("01/06/2009"));
		conteudo.getFiltro().getPeriodo().setDataFinal(DateUtil.stringParaData("01/06/2010"));
		
		service.geraConteudo(conteudo);
		
		LogUtil.debugDumpXML(logger, "Conteúdo gerado", conteudo);
		
		// Reuses the same content, so product generation sees the entry records added above. A
		// message from either run fails the assertion below.
		this.getProdutoService().geraConteudo(conteudo);
		
		LogUtil.debugDumpXML(logger, "Conteúdo gerado + produtos", conteudo.getRegistros());
		
		assertFalse(conteudo.getMensagens().contemMensagens());
	}
	
	public void testTemp() {
		ConteudoSintegraService service = this.getService();
		ConteudoSintegra conteudo = new ConteudoSintegra();
		// Start and end fall on the same day, so this run covers a single-day period.
		conteudo.getFiltro().getPeriodo().setDataInicio(DateUtil.stringParaData("25/05/2010"));
		conteudo.getFiltro().getPeriodo().setDataFinal(DateUtil.stringParaData("25/05/2010"));
		
		service.geraConteudo(conteudo);
		
		LogUtil.debugDumpXML(logger, "Conteúdo gerado", conteudo);
		assertFalse(conteudo.getMensagens().contemMensagens());
	}

	
	private ConteudoSintegraService getService() {
		return (ConteudoSintegraService) 
			applicationContext.getBean("notaEntradaMercadoriaConteudoSintegraService");
	}
	
	/**
	 * Fetched by bean name like getService, and used only by testPreencheValoresNota to run
	 * product generation second.
	 */
	public ConteudoSintegraService getProdutoService() {
		return (ConteudoSintegraService) 
			applicationContext.getBean("produtoConteudoSintegraService");
	}
	
}
