/*
 * Integration test for the payable-document business object, fetched by bean name from the
 * inherited applicationContext and run against the inherited DocumentoBOIntegrationTest helpers.
 * testBancoNulo expects validation to accept the document both with no bank and with a test bank.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.pojo.DocumentoPagar;

public class DocumentoPagarBOIntegrationTest<Pojo extends DocumentoPagar, B extends DocumentoPagarBO<Pojo>> extends DocumentoBOIntegrationTest<Pojo, B> {

	public void testBancoNulo() {
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		
		logger.debug("Testes com informe obrigatório");
		
		// All four checks below expect acceptance; only their labels distinguish the mandatory and
		// optional cases.
		pojo.setBanco(null);
		assertAceitaValidacao(bo, pojo, "Banco default (Banco obrigatório)");
		
		pojo.setBanco(getBancoTeste());
		assertAceitaValidacao(bo, pojo, "Banco válido (Banco obrigatório)");

		logger.debug("Testes com informe opcional");
		
		pojo.setBanco(null);
		assertAceitaValidacao(bo, pojo, "Banco nulo (Banco opcional)");
		
		pojo.setBanco(getBancoTeste());
		assertAceitaValidacao(bo, pojo, "Banco válido (Banco opcional)");

	}
	
	@Override
	@SuppressWarnings("unchecked")
	public B createBO() {
		// The cast is unchecked, so a bean that is not a B fails only where the result is used.
		return (B) applicationContext.getBean("documentoPagarTestBO");
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo createPojoVazio() {
		// Esse cast não tem a menor sanidade.
		return (Pojo) new DocumentoPagar();
	}
	
}
