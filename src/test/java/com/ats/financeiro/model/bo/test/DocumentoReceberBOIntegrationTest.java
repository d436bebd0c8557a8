/*
 * Integration test for the receivable-document business object, looked up by bean name, adding
 * salesperson and bank cases to the inherited document checks. Both tests expect validation to
 * accept the document whether the field is null or filled with a test record. Preparation is
 * overridden so that every pojo starts with a salesperson.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.bo.BO;

public class DocumentoReceberBOIntegrationTest<Pojo extends DocumentoReceber, B extends DocumentoReceberBO<Pojo>> extends DocumentoBOIntegrationTest<Pojo, B> {

	public void testVendedorNulo() {
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		
		pojo.setVendedor(null);
		assertAceitaValidacao(bo, pojo, "Vendedor nulo");
		
		pojo.setVendedor(getVendedorTeste());
		assertAceitaValidacao(bo, pojo, "Vendedor válido");

	}
	
	public void testBancoNulo() {
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		
		pojo.setBanco(null);
		assertAceitaValidacao(bo, pojo, "Banco default");
		
		pojo.setBanco(getBancoTeste());
		assertAceitaValidacao(bo, pojo, "Banco válido");

	}
	
	@Override
	@SuppressWarnings("unchecked")
	public B createBO() {
		return (B) applicationContext.getBean("documentoReceberTestBO");
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo createPojoVazio() {
		// Esse cast não tem a menor sanidade.
		return (Pojo) new DocumentoReceber();
	}
	
	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		// Runs the inherited preparation and then adds a salesperson, so testVendedorNulo starts
		// from a filled value before clearing it.
		super.preparaPojoParaInclusao(pojo);
		pojo.setVendedor(getVendedorTeste());
	}
	
	@SuppressWarnings("unchecked")
	protected Vendedor getVendedorTeste() {
		BO<Vendedor> bo = (BO<Vendedor>) applicationContext.getBean("vendedorBO");
		// Takes the first salesperson returned by buscaTodos; if none are stored, next() throws
		// NoSuchElementException.
		return bo.buscaTodos().iterator().next();
	}
	
}
