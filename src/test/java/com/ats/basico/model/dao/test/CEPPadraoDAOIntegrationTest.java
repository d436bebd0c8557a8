package com.ats.basico.model.dao.test;

import com.ats.basico.model.dao.CEPPadraoDAO;
import com.ats.basico.model.pojo.ceppadrao.CepPadrao;
import com.ats.framework.test.BaseTestCase;

/**
 * Teste de integração para CEPPadraoDAO. 
 */
public class CEPPadraoDAOIntegrationTest extends BaseTestCase {
	
	/**
	 * Testa a recuperação de dados pelo CEP.
	 */
	public void testBuscaPeloCEP() {
		CEPPadraoDAO dao = getDAO();
		
		// Depends on this CEP being stored in the test database with exactly the values asserted
		// below.
		CepPadrao cep = dao.buscaPeloCEP("84268390");
		assertNotNull(cep);
		assertEquals("R", cep.getTipoLoc());
		assertEquals("CAIOBA", cep.getRua());
		assertEquals("VILA ARCINA", cep.getBairro());
		assertEquals("TELEMACO BORBA", cep.getCidade());
		assertEquals("PR", cep.getUf());
		
		// An unknown CEP must give null, not an exception.
		cep = dao.buscaPeloCEP("99999999");
		assertNull(cep);
	}

	/**
	 * Busca o DAO no contexto Spring.
	 */
	private CEPPadraoDAO getDAO() {
		return (CEPPadraoDAO) applicationContext.getBean("cepPadraoDAO");
	}
}
