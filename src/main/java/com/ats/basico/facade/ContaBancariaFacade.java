/*
 * Cadastro facade for bank accounts. It adds read-only lookups of one account, given the Pojo, and
 * of all stored accounts, both typed by the Pojo parameter.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ContaBancariaFacade<Pojo extends ContaBancaria> extends CadastroFacade<Pojo>{

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pojo buscaPeloID(Pojo contaBancaria);
	
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<Pojo> buscaTodos();
	
}
