/*
 * Integration test that fetches the CFOP BO as the Spring bean "cFOPBO" from the inherited
 * applicationContext. testBO includes a freshly built CFOP, deletes it, then prints every CFOP
 * still stored.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.test.BaseTestCase;

public class CfopBOIntegrationTest<Pojo extends CFOP> extends BaseTestCase {

	@SuppressWarnings("unchecked")
	protected CFOPBO<Pojo> getBO() {
		return (CFOPBO<Pojo>) applicationContext.getBean("cFOPBO");
	}

	@SuppressWarnings("unchecked")
	protected Pojo getPojoInclusao(String codigoCFOP, String codigoDAPI,
			EntradaSaida tipo) {
		// Only CFOP itself is created, so the cast holds only when Pojo is CFOP.
		Pojo pojo = (Pojo) new CFOP();
		
		pojo.setCfop(codigoCFOP);
		pojo.setCalculaDifAliquota(true);
		pojo.setCodigoDAPI(codigoDAPI);
		pojo.setDescricao("Esquema e tudo mais");
		pojo.setEs(tipo);
		
		return pojo;
	}

	
	public void exibeTudo( CFOPBO<Pojo> bo ) {
		
		// Prints code, entry/exit flag and origin/destination for every record buscaTodos returns,
		// and makes no assertions.
		for (Pojo pojo : bo.buscaTodos()) {
			System.out.println("CÓDIGO : " + pojo.getCfop() );
			System.out.println("E/S : " + pojo.getEs() );
			System.out.println("PROCEDÊNCIA : " + pojo.getProcedenciaDestino() + "\n\n");
		}
		
	}

	public void testBO( ) {
		CFOPBO<Pojo> bo = getBO();
		
		// Inclui
		Pojo pojo = this.getPojoInclusao("1.124", "1", EntradaSaida.ENTRADA);
		bo.inclui(pojo);

		// Exclui
		bo.exclui(pojo);
		
		this.exibeTudo(bo);
	}
	
}
