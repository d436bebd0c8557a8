/*
 * Runs the shared PessoalBOIntegrationTest checks against the Fornecedor BO, supplying a new
 * Fornecedor as the empty pojo.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.FornecedorBOImpl;
import com.ats.basico.model.pojo.Fornecedor;

public class FornecedorBOIntegrationTest<Pojo extends Fornecedor, B extends FornecedorBOImpl<Pojo>> 
	extends PessoalBOIntegrationTest<Pojo, B> {

	@SuppressWarnings("unchecked")
	@Override
	public Pojo createPojoVazio() {
		return (Pojo) new Fornecedor();
	}

	
}
