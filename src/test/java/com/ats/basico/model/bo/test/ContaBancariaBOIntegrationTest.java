/*
 * Plugs ContaBancaria into the framework BOTest. It fetches the BO as bean "contaBancariaBO" and
 * builds a new ContaBancaria. It then fills that account with fixed test data before inclusion.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.ContaBancariaBOImpl;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.bo.test.BOTest;

public class ContaBancariaBOIntegrationTest<Pojo extends ContaBancaria, B extends ContaBancariaBOImpl<Pojo>> 
	extends BOTest<Pojo, B> {

	/**
	 * Read by preparaPojoParaInclusao and attached to each account it prepares.
	 */
	protected AgenciaBancaria agenciaBancaria;
	protected Banco banco;

	@Override
	@SuppressWarnings("unchecked")
	public B createBO() {
		return (B)applicationContext.getBean("contaBancariaBO");
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo createPojoVazio() {
		return (Pojo)new ContaBancaria();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setAgenciaBancaria(this.agenciaBancaria);
		// Sets a fixed id of 1 before inclusion.
		pojo.setId(1L);
		pojo.setDv("3");
		pojo.setLimiteMaximoChequeEspecial(100d);
		pojo.setNumero("17456");
		pojo.setObservacao("Teste");
	}

	@Override
	public void alteraPojo(Pojo pojo) {
	}

	@Override
	public boolean comparaPojo(Pojo pojo, Pojo pojo2) {
		return false;
	}

	@Override
	public void testBasicoBO() {
	}

}
