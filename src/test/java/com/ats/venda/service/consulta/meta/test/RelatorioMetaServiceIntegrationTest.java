/*
 * Integration test that fetches two report service beans by name and runs each against the same
 * month filter, only dumping the result as XML to the debug log.
 */
package com.ats.venda.service.consulta.meta.test;

import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.LogUtil;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMeta;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;
import com.ats.venda.service.consulta.meta.RelatorioMetaService;

import org.apache.log4j.Logger;

public class RelatorioMetaServiceIntegrationTest extends BaseTestCase {

	private static final Logger logger = Logger.getLogger(RelatorioMetaServiceIntegrationTest.class);
	
	@SuppressWarnings("deprecation")
	public void testMontaRelatorioMeta() {
		// Both beans share the RelatorioMetaService contract, so the same check runs for each; an
		// unknown bean name makes the Spring lookup throw.
		for (String nomeBean : new String[] {"relatorioMetaFilialService", "relatorioMetaVendedorService"}) {
			RelatorioMetaService servico = getRelatorioMetaService(nomeBean);
			
			testMontaRelatorioMeta(servico);
		}
	}
	
	@SuppressWarnings("deprecation")
	protected void testMontaRelatorioMeta(RelatorioMetaService servico) {
		MetaRelatorioFilter filtro = new MetaRelatorioFilter();
		
		filtro.setMesAno(AnoMesUtil.criaMesAno("11/2008"));
		
		// No assertion follows, so the test passes whenever building and dumping the report throw
		// nothing.
		RelatorioMeta relatorio = servico.montaRelatorioMeta(filtro);
		
		LogUtil.debugDumpXML(logger, "Dados do relatório:", relatorio);
	}
	
	protected RelatorioMetaService getRelatorioMetaService(String nomeBean) {
		// The cast throws ClassCastException if the named bean does not implement
		// RelatorioMetaService.
		return (RelatorioMetaService)applicationContext.getBean(nomeBean);
	}

}
