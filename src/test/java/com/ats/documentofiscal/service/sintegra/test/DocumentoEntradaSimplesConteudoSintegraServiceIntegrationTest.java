/*
 * Integration test that runs the bean named documentoEntradaSimplesConteudoSintegraService over a
 * one-year period and expects no messages to be recorded on the content.
 */
package com.ats.documentofiscal.service.sintegra.test;

import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import org.apache.log4j.Logger;

public class DocumentoEntradaSimplesConteudoSintegraServiceIntegrationTest extends BaseTestCase {

		private static final Logger logger = Logger.getLogger(DocumentoEntradaSimplesConteudoSintegraServiceIntegrationTest.class);
		
		public void testPreencheValoresNota() {
			// Logs the configured data source first, so the output shows which database the run
			// queried.
			Object o = applicationContext.getBean("dataSource");
			LogUtil.debugDumpXML(logger, "DataSource", o);
			
			ConteudoSintegraService service = this.getService();
			ConteudoSintegra conteudo = new ConteudoSintegra();
			conteudo.getFiltro().getPeriodo().setDataInicio(DateUtil.stringParaData("01/06/2009"));
			conteudo.getFiltro().getPeriodo().setDataFinal(DateUtil.stringParaData("01/06/2010"));
			
			service.geraConteudo(conteudo);
			
			LogUtil.debugDumpXML(logger, "Conteúdo gerado", conteudo);
			// Passes only when generation recorded no messages. The records produced are logged
			// but not checked.
			assertFalse(conteudo.getMensagens().contemMensagens());
		}



		/**
		 * Looks the service up by bean name in the test's application context, so the test runs
		 * whatever implementation is wired under that name.
		 */
		private ConteudoSintegraService getService() {
			return (ConteudoSintegraService) applicationContext.getBean(
			"documentoEntradaSimplesConteudoSintegraService");
		}
		
		
}
