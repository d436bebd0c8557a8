/*
 * Integration test for the formula business object, built on BOTest, which takes the bean named
 * formulaBO from the Spring context. testAsPojo inserts a formula, looks it up by name and prints
 * the name of every stored formula. It has no assertions, so it fails only if a call throws.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.model.bo.FormulaBO;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.enumeration.TipoFormula;
import com.ats.framework.model.bo.test.BOTest;

import java.util.Collection;

/**
 * Classe de teste para BO FormulaBO.
 * 
 */
public class FormulaBOIntegrationTest<Pojo extends Formula, B extends FormulaBO<Pojo>> extends BOTest<Pojo, B>{

	public FormulaBOIntegrationTest() {
		super();
	}

	/**
	 * Cria uma Formula, busca pelo nome e lista todas as formulas existentes.
	 */
	public void testAsPojo(){
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		
		bo.inclui(pojo);

		// The lookup result replaces pojo, and a null result is only reported on the console.
		pojo = bo.buscaPeloNome(pojo);
		
		if(pojo==null){
			System.out.println("Resultado da busca por nome veio nulo");
		}
		else{
			System.out.println("Resultado veio preenchido");
		}
		
		Collection<Pojo> colecao=bo.buscaTodos();
		
		System.out.println("BUSCANDO TODAS AS FÓRMULAS");
		
		for(Pojo valor:colecao){
			System.out.println("NOME DA FÓRMULA : "+valor.getNome()+"\n");
		}
	}
	
	@Override
	public B createBO() {
		return (B) applicationContext.getBean("formulaBO");
	}

	@Override
	public void alteraPojo(Pojo pojo) {
	}

	@Override
	public boolean comparaPojo(Pojo orig, Pojo novo) {
		return true;
	}

	@Override
	public Pojo createPojoVazio() {
		return (Pojo) new Formula();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		// These are the fixed name, the expression string and the PRECO_VENDA type that testAsPojo
		// inserts and then looks up by name.
		pojo.setNome("nomeFormulasd");
		pojo.setFormula("2+1*3");
		pojo.setTipo(TipoFormula.PRECO_VENDA);
	}
	
}
