/*
 * Integration test that fetches two ConteudoSintegraService beans from the Spring application
 * context and runs both, in turn, on one ConteudoSintegra whose filter period runs from 01/06/2009
 * to 30/06/2010. Each stage's result is dumped as XML to the debug log. The test passes only when
 * no message was recorded on the content.
 */
package com.ats.ecf.service.sintegra.test;

import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import org.apache.log4j.Logger;

public class SintegraMesConteudoSintegraServiceIntegrationTest extends BaseTestCase {

	private static final Logger logger = Logger.getLogger(SintegraMesConteudoSintegraServiceIntegrationTest.class);
	
	public void testGeraConteudo(){
		ConteudoSintegraService service = getService();
		ConteudoSintegra conteudo = new ConteudoSintegra();
		conteudo.getFiltro().getPeriodo().setDataInicio(DateUtil.stringParaData("01/06/2009"));
		conteudo.getFiltro().getPeriodo().setDataFinal(DateUtil.stringParaData("30/06/2010"));
		service.geraConteudo(conteudo);
		LogUtil.debugDumpXML(logger, "Conteúdo gerado", conteudo);
		
		// The product service gets the same conteudo object, so it sees the filter period and
		// whatever the first service already stored in it.
		getProdutoService().geraConteudo(conteudo);
		
		LogUtil.debugDumpXML(logger, "Conteúdo gerado + produtos", conteudo.getRegistros());
		
		// Problems the services record as messages, not thrown exceptions, are what make this
		// assertion fail.
		assertFalse(conteudo.getMensagens().contemMensagens());
	}
	
	public ConteudoSintegraService getService(){
		return (ConteudoSintegraService) applicationContext.getBean("sintegraMesConteudoSintegraService");
	}
	
	public ConteudoSintegraService getProdutoService(){
		return (ConteudoSintegraService) applicationContext.getBean("produtoConteudoSintegraService");
	}
}
