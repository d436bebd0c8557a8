/*
 * Cadastro facade for per-branch SPC/Serasa parameters. It reads the parameter record of a Filial
 * and writes back updated parameters.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de acesso às operações básicas de ParametroPorFilialSPCSerasa
 * 
 * @param <Pojo>
 */
public interface ParametroPorFilialSPCSerasaFacade <Pojo extends ParametroPorFilialSPCSerasa> extends CadastroFacade<Pojo>{
	
	/**
	 * With REQUIRED, this lookup starts a read-only transaction when none is active.
	 */
	@Transactional (readOnly = true, propagation = Propagation.REQUIRED)
	public Pojo buscaParametro(Filial filial);
	
	/**
	 * Takes the base ParametroPorFilialSPCSerasa type rather than Pojo, so any subtype can be
	 * passed.
	 */
	@Transactional (readOnly = false, propagation = Propagation.REQUIRED)
	public void atualizaParametros(final ParametroPorFilialSPCSerasa parametroPorFilialSPCSerasa);
}
