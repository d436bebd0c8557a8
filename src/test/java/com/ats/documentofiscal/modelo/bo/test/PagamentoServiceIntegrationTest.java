/*
 * Test case with one empty test method, plus helpers that fetch the pagamentoService and
 * pagamentoBO beans from the application context and cast them, unchecked, to their
 * Pagamento-typed types.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.documentofiscal.service.PagamentoService;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.test.BaseTestCase;

public class PagamentoServiceIntegrationTest extends BaseTestCase {

	public void testAsPojo(){}
	
	protected PagamentoService<Pagamento> getService(){
		return (PagamentoService<Pagamento>) applicationContext.getBean("pagamentoService");
	}
	
	protected PagamentoBO<Pagamento> getPagamentoBO(){
		return (PagamentoBO<Pagamento>) applicationContext.getBean("pagamentoBO");
	}
}
