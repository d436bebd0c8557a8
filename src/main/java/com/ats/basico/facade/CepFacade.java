/*
 * Cadastro facade for CEP records. It adds read-only lookups of an address from a CEP string or a
 * Cep object, and of a Cep from its number.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de acesso a funcionalidades relacionadas a CEP
 * 
 * @param <Pojo>
 */
public interface CepFacade<Pojo extends Cep> extends CadastroFacade<Pojo> {

	/**
	 * SUPPORTS joins a running transaction and otherwise runs without one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Endereco buscaEnderecoPeloCEP(String cep);

	@Deprecated
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Endereco buscaEnderecoPeloCEP(Pojo cep);
	
	/**
	 * Returns the base Cep type, not the Pojo type parameter.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Cep buscaCepPeloNumero(String numero);

}
