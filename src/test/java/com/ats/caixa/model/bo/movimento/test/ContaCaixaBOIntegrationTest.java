/*
 * Integration test helpers for the cash account BO. getPojoInclusao builds a new active, efetivo
 * ContaCaixa with a fixed description, defaulting to credit when no debit or credit value is
 * given. getContaCaixaBO reads the "contaCaixaBO" bean from the test's applicationContext.
 */
package com.ats.caixa.model.bo.movimento.test;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.test.BaseTestCase;

public class ContaCaixaBOIntegrationTest<Pojo extends ContaCaixa> extends BaseTestCase {

	public Pojo getPojoInclusao(String contaCaixa,String teste) {
		if(teste == null){
			teste = ContaCaixa.DEBCRED_CREDITO;
		}
		Pojo pojo = (Pojo) new ContaCaixa();
		pojo.setAtivo(true);
		pojo.setEfetivo(true);
		pojo.setDebitoCredito(teste);
		pojo.setContaCaixa(contaCaixa);
		pojo.setDescricao("AQUI VEM O TEXTO DA DESCRIÇÃO");
		return pojo;
	}
	
	protected ContaCaixaBO<Pojo> getContaCaixaBO() {
		return (ContaCaixaBO<Pojo>) applicationContext.getBean("contaCaixaBO");
	}

	/**
	 * Only prints the masked form of "11". Nothing is asserted, so the test fails only if the call
	 * throws.
	 */
	public void testAdicionaMascara(){
		ContaCaixaBO<Pojo> bo = getContaCaixaBO();
		System.out.println(bo.adicionaMascaraContaCaixa("11"));
	}

}
