package com.ats.documentofiscal.modelo.bo.test;

import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.service.FinalizaLoteService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.test.BaseTestCase;

/** Teste integrado para o service para finalizar o lote */
public class FinalizaLoteServiceIntegrationTest extends BaseTestCase {
	public FinalizaLoteService<LoteNota> getService() {
		return (FinalizaLoteService<LoteNota>) applicationContext.getBean("finalizaLoteNotaService");
	}
	public BO getBO(String nomeBO) {
		return (BO) applicationContext.getBean(nomeBO);
	}
	public void testAsPojo() {
		FinalizaLoteService<LoteNota> servico = getService();
		// obtém o primeiro lote de notas do banco de dados
		BO<LoteNota> loteNotaBO = getBO("loteNotaBO");
		// Needs at least one LoteNota in the database; with none, next() throws
		// NoSuchElementException.
		LoteNota teste = loteNotaBO.buscaTodos().iterator().next();
		// verifica se existe documento pago no lote
		servico.existeDocumentoPagoLote(teste);
	}
}
